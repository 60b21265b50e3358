/*
 * Fetches a JSON document from url in the background and turns its data array into ContentValues
 * rows keyed by the users columns. It then hands the rows, with the status string, to the
 * listener, whose onStart runs before the request and onEnd after it.
 */
package listeners;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import tasks.ExecutorTask;

/**
 * Asks the panel for the users linked to this device; each comes as the users table's columns.
 */
public final class DeviceRequest extends ExecutorTask<JSONObject> {

    public final ListLoadListener callback;
    public final String url;

    public DeviceRequest(ListLoadListener callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected JSONObject doInBackground() throws Exception {
        return new JSONObject(get(url));
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        ArrayList<ContentValues> users = new ArrayList<>();
        // A null result or a missing data array gives an empty list, and a null result also makes
        // the status "0".
        JSONArray data = json == null ? null : json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject user = data.optJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("any_name", user.optString("any_name"));
            // The server keys username, password and url are stored under the user_ column keys,
            // and optString turns a missing key into an empty string.
            values.put("user_name", user.optString("username"));
            values.put("user_pass", user.optString("password"));
            values.put("user_url", user.optString("url"));
            users.add(values);
        }
        callback.onEnd(users, json == null ? "0" : json.optString("status"));
    }
}
