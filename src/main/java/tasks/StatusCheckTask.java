package tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import interfaces.ListLoadListener;

/**
 * Checks the account on its server and counts its catalogue there: the callback gets the totals of
 * live, movies and series, and "1" while the account is active, else "0".
 */
public final class StatusCheckTask extends ListTask<ArrayList<Integer>> {

    private static final String[] ACTIONS = {"get_live_streams", "get_vod_streams", "get_series"};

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
        if (!"Active".equals(new JSONObject(get(base)).getJSONObject("user_info").optString("status"))) {
            return null;
        }
        Integer[] totals = new Integer[3];
        for (int i = 0; i < 3; i++) {
            totals[i] = new JSONArray(get(base + "&action=" + ACTIONS[i])).length();
        }
        return new ArrayList<>(Arrays.asList(totals));
    }
}
