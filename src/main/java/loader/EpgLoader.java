/*
 * Fetches one channel's guide from the signed-in server in the background and turns each entry of
 * the reply's "epg_listings" array into an ItemEpg, keeping the order the server sends. The
 * finished list reaches the ListLoadListener through ListTask.
 */
package loader;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cl.y_2;

import interfaces.ListLoadListener;

import item.ItemEpg;

import prefs.AppPreferences;

import tasks.ListTask;

/**
 * Loads a channel's guide from the signed-in server: the short EPG (the programmes from now on) or
 * the full listing that the request asks for.
 */
public final class EpgLoader extends ListTask<ArrayList<ItemEpg>> {

    public final Activity activity;
    public final y_2 request;

    public EpgLoader(Activity activity, ListLoadListener callback, y_2 request) {
        super(callback);
        this.activity = activity;
        this.request = request;
    }

    @Override
    protected ArrayList<ItemEpg> doInBackground() throws Exception {
        // The request's query text is appended unchanged after "?", so it has to be a complete
        // query string on its own.
        String url = new AppPreferences(activity, 2).getServerUrl() + "/player_api.php?" + request.query;
        // A reply that is not a JSON object, or that has no epg_listings array, throws a
        // JSONException out of doInBackground.
        JSONArray listings = new JSONObject(get(url)).getJSONArray("epg_listings");
        ArrayList<ItemEpg> programmes = new ArrayList<>();
        for (int i = 0; i < listings.length(); i++) {
            JSONObject programme = listings.getJSONObject(i);
            // Missing fields come back as empty text, and a missing or non-1 has_archive counts as
            // no archive.
            programmes.add(new ItemEpg(programme.optString("title"), programme.optString("start"), programme.optString("end"),
                    programme.optInt("has_archive") == 1));
        }
        return programmes;
    }
}
