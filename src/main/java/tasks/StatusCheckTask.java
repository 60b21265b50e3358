/*
 * Reuses ListTask only for its status reporting; the list itself is always empty.
 */
package tasks;

import org.json.JSONObject;

import java.util.ArrayList;

import interfaces.ListLoadListener;

/**
 * Checks the account on its server: the callback gets "1" while the account is active, else "0".
 */
public final class StatusCheckTask extends ListTask<ArrayList<Integer>> {

    public final String serverUrl;
    public final String credentials;

    public StatusCheckTask(ListLoadListener callback, String serverUrl, String credentials) {
        super(callback);
        this.serverUrl = serverUrl;
        this.credentials = credentials;
    }

    @Override
    protected ArrayList<Integer> doInBackground() throws Exception {
        String base = serverUrl + "/player_api.php?" + credentials;
        // A failed request, a non-JSON body or a missing user_info throws. Like a status other
        // than Active, each ends as null and is reported as "0".
        if (!"Active".equals(new JSONObject(get(base)).getJSONObject("user_info").optString("status"))) {
            return null;
        }
        // An empty list is still non-null, so ListTask reports "1".
        return new ArrayList<>();
    }
}
