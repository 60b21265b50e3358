package app.ui.listener;

import android.app.Dialog;

/**
 * The one dialog the app shows at a time, and the choice an order dialog holds until it is saved.
 */
public final class SharedState {

    public static Dialog dialog;
    public static Boolean flag = Boolean.FALSE;

    private SharedState() {
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
