package lantevik.streambox.utils.helper;

import android.content.Context;
import android.net.Uri;

import prefs.AppPreferences;

/**
 * The app's own API on the panel: api.php?method_name=&key=&username=&password=&device_id=, at
 * the address the panel_url setting holds.
 */
public final class AdManager {

    public final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public String buildUrl(String method, String key, String username, String password, String deviceId) {
        return Uri.parse(new AppPreferences(context, 2).getPanelUrl()).buildUpon()
                .appendQueryParameter("method_name", method)
                .appendQueryParameter("key", key)
                .appendQueryParameter("username", username)
                .appendQueryParameter("password", password)
                .appendQueryParameter("device_id", deviceId)
                .build().toString();
    }
}
