/*
 * Holds a context and an optional callback for the screens' banner calls, and builds request URLs
 * for the panel's API from the stored panel address. showBannerAd always hides the container it is
 * given, and buildUrl reads the panel address again on each call.
 */
package lantevik.streambox.utils.helper;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import prefs.AppPreferences;

/**
 * The app's own API on the panel (api.php?method_name=&key=&username=&password=&device_id=, at
 * the address the panel_url setting holds) and the screens' banner ads.
 */
public final class AdManager {

    public final Context context;
    /** Told of the ads' results; null when the screen needs none. */
    public final Object callback;

    public AdManager(Context context) {
        this(context, null);
    }

    public AdManager(Context context, Object callback) {
        this.context = context;
        this.callback = callback;
    }

    /** A banner goes in the container when the flag asks for one and an ad loads; the ad stand-in loads none. */
    public void showBannerAd(View container, Boolean enabled) {
        // The container is hidden whatever enabled holds, so the screen lays out as if it had no
        // banner.
        container.setVisibility(View.GONE);
    }

    public String buildUrl(String method, String key, String username, String password, String deviceId) {
        // Uri.Builder encodes each value, so a password holding & or = stays one parameter; any
        // query already in the panel URL is kept ahead of these.
        return Uri.parse(new AppPreferences(context, 2).getPanelUrl()).buildUpon()
                .appendQueryParameter("method_name", method)
                .appendQueryParameter("key", key)
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("device_id", deviceId)
                .build().toString();
    }
}
