/*
 * Runs one player_api.php query off the main thread and reports its JSON to a two-step listener.
 * onStart runs on the calling thread and onEnd runs on the main thread. The query string is built
 * elsewhere and carried in the request's query field, while the server address is read from stored
 * preferences when the task runs.
 */
package tasks;

import android.app.Activity;

import org.json.JSONObject;

import cl.y_2;

import prefs.AppPreferences;

/**
 * One player_api.php request of the signed-in account on its server (movie or series info). The
 * listener gets "1" with the answer, or "0" when the request failed or the panel refused.
 */
public final class ApiTask extends ExecutorTask<JSONObject> {

    public interface Listener {
        void onStart();

        void onEnd(String success, JSONObject json);
    }

    public final Activity activity;
    public final Listener listener;
    public final y_2 request;

    public ApiTask(Activity activity, Listener listener, y_2 request) {
        this.activity = activity;
        this.listener = listener;
        this.request = request;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground() throws Exception {
        String url = new AppPreferences(activity, 2).getServerUrl() + "/player_api.php?" + request.query;
        JSONObject json = new JSONObject(get(url));
        // An answer that carries user_info is the panel's account reply, not the requested item,
        // so it becomes null and is reported as "0". A failed GET or a body that cannot be parsed
        // also reaches onPostExecute as null, through ExecutorTask.
        return json.has("user_info") ? null : json;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        // Skipped for a finishing activity so the listener never updates a screen that is closing;
        // the result is then dropped.
        if (!activity.isFinishing()) {
            listener.onEnd(json == null ? "0" : "1", json);
        }
    }
}
