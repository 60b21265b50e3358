/*
 * A reusable GET-and-parse task. Its callback runs on the main thread with the parsed object, or
 * with null on failure, and is never called after cancel.
 */
package tasks;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * GETs a JSON object from the panel's API; the callback gets null when the request or the parse
 * failed.
 */
public class JsonRequest extends ExecutorTask<JSONObject> {

    public final String url;
    public final Consumer<JSONObject> callback;

    public JsonRequest(String url, Consumer<JSONObject> callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground() throws Exception {
        // A body that is not a JSON object throws JSONException, which ExecutorTask turns into
        // null.
        return new JSONObject(get(url));
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        callback.accept(result);
    }
}
