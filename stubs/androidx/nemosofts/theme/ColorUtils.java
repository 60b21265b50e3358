// Stand-in for the maker's UI library theme colours (androidx.nemosofts.theme.ColorUtils), not served.
package androidx.nemosofts.theme;

import android.content.Context;
import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int colorWhite(Context context) {
        return Color.WHITE;
    }

    /** Title text on the app's dark backgrounds. */
    public static int colorTitle(Context context) {
        return Color.rgb(0xB8, 0xC0, 0xCC);
    }
}
