/*
 * Adapts JsonRequest to a ListLoadListener by reading the data array of the answer.
 * callback.onStart is never called here.
 */
package tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import interfaces.ListLoadListener;

/**
 * Loads the panel's posters (get_poster): the callback gets their JSON objects (title, poster
 * address) and "1", or an empty list and "0" when the panel refused or could not be reached.
 */
public final class PosterLoader extends JsonRequest {

    public PosterLoader(ListLoadListener callback, String url) {
        super(url, result -> {
            ArrayList<JSONObject> posters = new ArrayList<>();
            // A null answer, or a missing or non-array data field, gives "0". An empty array gives
            // "1" with an empty list.
            JSONArray data = result == null ? null : result.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, so the list can
                // hold nulls.
                posters.add(data.optJSONObject(i));
            }
            callback.onEnd(posters, data == null ? "0" : "1");
        });
    }
}
