/*
 * Wraps one private SharedPreferences file, so every instance reads and writes the same values
 * whatever context built it. Getters return a fixed default when a key is unset. Setters write
 * through the instance's editor and apply() at once, so later reads in this process see the value
 * before it reaches disk. Sign-in state is not stored on its own: an empty login type means signed
 * out.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.diamond.tv.player.R;

/**
 * The app's settings and the signed-in account, kept in one SharedPreferences file.
 */
public final class AppPreferences {

    public final SharedPreferences sharedPreferences;
    /**
     * Each instance has one editor, and every setter applies its own change, so there is no batch
     * to commit.
     */
    public final SharedPreferences.Editor editor;
    private final Context context;

    public AppPreferences(Context context, int mode) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean is24HourFormat() {
        // Unset means 24-hour time.
        return sharedPreferences.getBoolean("is_24_hour_format", true);
    }

    public void setIs24HourFormat(boolean is24HourFormat) {
        editor.putBoolean("is_24_hour_format", is24HourFormat).apply();
    }

    public String getUserAgent() {
        // Empty when unset.
        return sharedPreferences.getString("user_agent", "");
    }

    public void setUserAgent(String userAgent) {
        editor.putString("user_agent", userAgent).apply();
    }

    public boolean isShimmeringHome() {
        return sharedPreferences.getBoolean("shimmering_home", true);
    }

    /**
     * Both shimmer flags default to on. When the details flag is off, PrefsStore.onStart shows a
     * progress dialog instead.
     */
    public boolean isShimmeringDetails() {
        return sharedPreferences.getBoolean("shimmering_details", true);
    }

    /** The panel's flag for downloads; unset counts as allowed. */
    public boolean isDownloadEnabled() {
        return sharedPreferences.getBoolean("is_download", true);
    }

    public int getBlurRadius() {
        // Unset gives a radius of 10.
        return sharedPreferences.getInt("blur_radius", 10);
    }

    public void setBlurRadius(int blurRadius) {
        editor.putInt("blur_radius", blurRadius).apply();
    }

    /** An empty date marks that catalogue as never downloaded. */
    public void resetDate(String key) {
        // Writes empty text rather than removing the key, so getString still returns empty for it.
        editor.putString(key, "").apply();
    }

    /** A stored text, empty when unset. */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    /** The panel's flag for radio; unset counts as on. */
    public boolean isRadioEnabled() {
        return sharedPreferences.getBoolean("is_radio", true);
    }

    public String getProfileName() {
        // Read through getString, so an unset name is empty text.
        return getString("any_name");
    }

    /** When the account expires, in seconds since 1970, as the panel gave it. */
    public String getExpDate() {
        return getString("exp_date");
    }

    /** The panel's API address: the stored setting, else the app's default. */
    public String getPanelUrl() {
        // The fallback is read from resources on every call and is never written back, so a
        // missing panel_url always returns to it.
        return sharedPreferences.getString("panel_url", context.getString(R.string.panel_url));
    }

    /** A stored flag, or null when the panel never set it. */
    public Boolean getBooleanOrNull(String key) {
        // contains() tells "never set" apart from a stored false, which getBoolean with a default
        // cannot do.
        return sharedPreferences.contains(key) ? sharedPreferences.getBoolean(key, false) : null;
    }

    public String getUserName() {
        return sharedPreferences.getString("username", "");
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    /** The server the user signed in on. */
    public String getServerUrl() {
        return sharedPreferences.getString("server_url", "");
    }

    /** The signed-in user's row in the users table; favourites and history belong to it. */
    public long getUserId() {
        // 0 when no user is stored.
        return sharedPreferences.getLong("user_id", 0);
    }

    public boolean isSignedIn() {
        // Only the login type decides this; the username and server are not checked.
        return !getLoginType().isEmpty();
    }

    public void setLoginType(String loginType) {
        editor.putString("login_type", loginType).apply();
    }

    /** The parental PIN that protected categories ask for. */
    public String getPin() {
        // Unset gives the fixed default PIN written here.
        return sharedPreferences.getString("parental_pin", "0000");
    }

    /** How the user: "xtream", "one_ui", "stream", "playlist" or "single_stream"; empty when signed out. */
    public String getLoginType() {
        // setLoginType writes this value and isSignedIn reads it.
        return sharedPreferences.getString("login_type", "");
    }
}
