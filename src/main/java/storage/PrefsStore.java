package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's list and order choices, kept in their own SharedPreferences file.
 */
public final class PrefsStore {

    public final SharedPreferences sharedPreferences;

    public PrefsStore(Context context) {
        sharedPreferences = context.getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE);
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
