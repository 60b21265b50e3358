// Stand-in for a shrunk AndroidX activity helper (ed.a_2): enters picture-in-picture with the given parameters.
package ed;

import android.app.Activity;
import android.app.PictureInPictureParams;

public final class a_2 {

    private a_2() {
    }

    public static void v(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
