package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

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

    public boolean isCategoryReverse() {
        return sharedPreferences.getBoolean("cat_reverse", false);
    }
}
