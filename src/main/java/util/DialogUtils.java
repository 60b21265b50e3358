/*
 * Sets a dialog's window background from a color resource, and does nothing when the dialog has no
 * window.
 */
package util;

import android.app.Dialog;
import android.view.Window;

/**
 * Window settings of the app's dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void setBackgroundColor(Dialog dialog, int colorRes) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(colorRes);
        }
    }
}
