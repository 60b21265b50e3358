package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the signed-in account, kept in one SharedPreferences file.
 */
public final class AppPreferences {

    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context, int mode) {
        sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean is24HourFormat() {
        return sharedPreferences.getBoolean("is_24_hour_format", true);
    }

    public void setIs24HourFormat(boolean is24HourFormat) {
        editor.putBoolean("is_24_hour_format", is24HourFormat).apply();
    }

    public String getUserAgent() {
        return sharedPreferences.getString("user_agent", "");
    }

    public void setUserAgent(String userAgent) {
        editor.putString("user_agent", userAgent).apply();
    }

    public boolean isShimmeringHome() {
        return sharedPreferences.getBoolean("shimmering_home", true);
    }

    public boolean isShimmeringDetails() {
        return sharedPreferences.getBoolean("shimmering_details", true);
    }

    /** The panel's flag for downloads; unset counts as allowed. */
    public boolean isDownloadEnabled() {
        return sharedPreferences.getBoolean("is_download", true);
    }

    public int getBlurRadius() {
        return sharedPreferences.getInt("blur_radius", 10);
    }

    public void setBlurRadius(int blurRadius) {
        editor.putInt("blur_radius", blurRadius).apply();
    }

    /** An empty date marks that catalogue as never downloaded. */
    public void resetDate(String key) {
        editor.putString(key, "").apply();
    }

    /** How the user signed in: "xtream", "one_ui", "stream", "playlist" or "single_stream"; empty when signed out. */
    public String getLoginType() {
        return sharedPreferences.getString("login_type", "");
    }
}
