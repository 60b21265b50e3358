package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import item.ItemChannel;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * The app's list and order choices and the downloaded catalogue, kept in their own
 * SharedPreferences file. Built with a mode it also answers for its screen: 14, the VOD player's
 * Cast sessions (a started session gets the playing media).
 */
public final class PrefsStore implements SessionManagerListener<CastSession> {

    public final SharedPreferences sharedPreferences;
    public final Context context;
    public final int mode;

    public PrefsStore(Context context) {
        this.context = context;
        this.mode = 0;
        sharedPreferences = context.getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE);
    }

    /** A callback of its screen; it may be built before the screen is attached, so it opens no store. */
    public PrefsStore(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        sharedPreferences = null;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        ExoPlayerActivity player = (ExoPlayerActivity) context;
        player.castSession = session;
        player.loadCastMedia();
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        ((ExoPlayerActivity) context).castSession = null;
    }

    public void putBoolean(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /** Drops the stored catalogue of one kind ("live", "movie" or "series"): its categories and items. */
    public void removeStreams(String kind) {
        sharedPreferences.edit().remove(kind + "_categories").remove(kind + "_streams").apply();
    }

    /** Stores the downloaded catalogue of one kind ("live", "movie" or "series"): its categories and items as JSON. */
    public void setStreams(String kind, String categoriesJson, String streamsJson) {
        sharedPreferences.edit().putString(kind + "_categories", categoriesJson).putString(kind + "_streams", streamsJson).apply();
    }

    /** The stored items of one kind, all of them or one category's. */
    public ArrayList<JSONObject> getStreams(String kind, String categoryId) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(sharedPreferences.getString(kind + "_streams", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (categoryId == null || categoryId.isEmpty() || categoryId.equals(item.optString("category_id"))) {
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    /** The stored live channels of a category. */
    public ArrayList<ItemChannel> getLiveByCategory(String categoryId) {
        return channels("live", categoryId);
    }

    /** The stored channels of a playlist (M3U) account. */
    public ArrayList<ItemChannel> getPlaylistItems() {
        return channels("playlist", "");
    }

    private ArrayList<ItemChannel> channels(String kind, String categoryId) {
        ArrayList<ItemChannel> channels = new ArrayList<>();
        for (JSONObject item : getStreams(kind, categoryId)) {
            channels.add(new ItemChannel(item.optString("name"), item.optString("stream_id"),
                    item.optString("stream_icon"), item.optString("category_id"), item.optInt("tv_archive") == 1));
        }
        return channels;
    }

    public boolean isCategoryReverse() {
        return sharedPreferences.getBoolean("cat_reverse", false);
    }
}
