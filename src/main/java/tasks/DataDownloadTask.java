/*
 * Fetches one catalogue in two GETs, categories then streams, and only then stores both and stamps
 * the download date. Connectivity is read in onPreExecute and the background step checks it first.
 * The result list holds only the categories, and ListTask turns a null result into "0".
 */
package tasks;

import android.app.Activity;

import androidx.nemosofts.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import interfaces.ListLoadListener;

import items.CategoryItem;

import prefs.AppPreferences;

import storage.PrefsStore;

import util.AppConstants;

/**
 * Downloads one catalogue of the signed-in account into the local store: 0 live, 1 movies,
 * 2 series, each with its categories, and sets its date. The callback gets the categories and "1",
 * or "0" when offline or the panel refused; offline nothing is requested.
 */
public final class DataDownloadTask extends ListTask<ArrayList<CategoryItem>> {

    /**
     * The four arrays are indexed by kind, so kind must be 0, 1 or 2. For example, kind 1 requests
     * get_vod_categories and get_vod_streams and stores them under "movie" with date_movies; any
     * other value throws in the background and is reported as "0".
     */
    private static final String[] KINDS = {"live", "movie", "series"};
    private static final String[] CATEGORY_ACTIONS = {"get_live_categories", "get_vod_categories", "get_series_categories"};
    private static final String[] STREAM_ACTIONS = {"get_live_streams", "get_vod_streams", "get_series"};
    public static final String[] DATE_KEYS = {"date_tv", "date_movies", "date_series"};

    public final Activity activity;
    public final int kind;
    private boolean connected;

    public DataDownloadTask(Activity activity, ListLoadListener callback, int kind) {
        super(callback);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        // Read on the calling thread before super.onPreExecute fires callback.onStart;
        // doInBackground later reads this field.
        connected = NetworkUtils.isConnected(activity);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<CategoryItem> doInBackground() throws Exception {
        if (!connected) {
            return null;
        }
        AppPreferences settings = new AppPreferences(activity, 2);
        String base = settings.getServerUrl() + "/player_api.php?"
                + AppConstants.encodeCredentials(settings.getUserName(), settings.getPassword()) + "&action=";
        // A refusal that answers with a JSON object rather than an array fails this parse, so it
        // ends as "0".
        JSONArray categories = new JSONArray(get(base + CATEGORY_ACTIONS[kind]));
        // Both lists are fetched before anything is written, so a failure on either leaves the
        // stored catalogue and its date untouched.
        JSONArray streams = new JSONArray(get(base + STREAM_ACTIONS[kind]));
        new PrefsStore(activity).setStreams(KINDS[kind], categories.toString(), streams.toString());
        // The date has minute precision, is formatted with the device locale, and is saved with
        // apply.
        settings.editor.putString(DATE_KEYS[kind],
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date())).apply();
        ArrayList<CategoryItem> list = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            // optString gives an empty string for a missing id or name rather than failing the
            // whole download.
            list.add(new CategoryItem(category.optString("category_id"), category.optString("category_name")));
        }
        return list;
    }
}
