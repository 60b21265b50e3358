// Stand-in for the maker's UI library device helper (androidx.nemosofts.utils.DeviceUtils), not served.
package androidx.nemosofts.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A TV box is a device running in the television UI mode. */
    public static boolean isTvBox(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The device's Android id, as the panel links users to it. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The width in pixels of one of this many columns across the screen, less the margin. */
    public static int getColumnWidth(Context context, int columns, int margin) {
        return context.getResources().getDisplayMetrics().widthPixels / columns - margin;
    }
}
