// Stand-in for the maker's UI library device helper (androidx.nemosofts.utils.DeviceUtils), not served.
package androidx.nemosofts.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A TV box is a device running in the television UI mode. */
    public static boolean isTvBox(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
