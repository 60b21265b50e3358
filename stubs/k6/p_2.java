// Stand-in for a shrunk AndroidX activity helper (k6.p_2): whether a screen is in picture-in-picture.
package k6;

import android.app.Activity;

public final class p_2 {

    private p_2() {
    }

    public static boolean A(Activity activity) {
        return activity.isInPictureInPictureMode();
    }
}
