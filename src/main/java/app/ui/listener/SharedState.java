/*
 * Keeps the single static Dialog that every builder here writes to, and builds the exit,
 * parental-PIN and no-live-data dialogs on it. Each builder first dismisses whatever is showing
 * and then replaces the static reference, so at most one of these dialogs is up at a time. A later
 * dialog silently takes over from an earlier one. The class also wraps a window setting and an
 * app-ops check used by the players.
 */
package app.ui.listener;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.view.Window;

import com.diamond.tv.player.R;

import listeners.ItemListener;

import prefs.AppPreferences;

/**
 * The one dialog the app shows at a time, and the choice an order dialog holds until it is saved.
 */
public final class SharedState {

    /**
     * Null until the first dialog is built; dismissDialog copes with that.
     */
    public static Dialog dialog;
    public static Boolean flag = Boolean.FALSE;

    private SharedState() {
    }

    public static void dismissDialog() {
        // Only a showing dialog is dismissed, so calling this with none open, or with one already
        // closed, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Asks before leaving the app: yes closes every screen of it, no keeps this one. */
    public static void handleExit(Activity activity) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.tv_exit_yes).setOnClickListener(
                new RunnableClickListener(activity::finishAffinity, activity.getString(R.string.exit), 0));
        dialog.findViewById(R.id.tv_exit_no).setOnClickListener(new IndexedClickListener(4));
        dialog.show();
    }

    /** On Android 15 a full-screen window lays out into every display cutout. */
    public static void setupWindow(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    /** Whether the user lets this app use picture-in-picture (an AppOpsManager mode). */
    public static int checkPictureInPictureOp(AppOpsManager appOps, int uid, String packageName) {
        // The NoThrow variant returns MODE_ERRORED instead of throwing SecurityException when the
        // uid and package do not match; otherwise it returns the mode, such as MODE_ALLOWED.
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, uid, packageName);
    }

    /** Asks the parental PIN for the protected category at this position; the listener learns if it was right. */
    public static void dialog(Activity activity, int position, ItemListener listener) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pin);
        EditText pin = dialog.findViewById(R.id.et_pin);
        // The stored PIN is read once, when the dialog is built; a PIN changed while the dialog is
        // open is not seen.
        String expected = new AppPreferences(activity, 2).getPin();
        dialog.findViewById(R.id.tv_pin_ok).setOnClickListener(
                new ActionClickListener(() -> listener.onPinChecked(pin.getText().toString().equals(expected)), 0));
        dialog.findViewById(R.id.tv_pin_cancel).setOnClickListener(new ClickDelegateListener(listener, 0));
        dialog.show();
    }

    /** A home's "no live channels yet": yes refreshes (downloads) live TV, no closes the alert. */
    public static void showAlert(Activity activity, Cancelable handler) {
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        ((TextView) dialog.findViewById(R.id.tv_exit_title)).setText(R.string.no_live_data);
        // handler::refresh is bound now, so yes runs the refresh of the handler passed to this
        // call.
        dialog.findViewById(R.id.tv_exit_yes).setOnClickListener(new RunnableClickListener(handler::refresh, activity.getString(R.string.download), 0));
        dialog.findViewById(R.id.tv_exit_no).setOnClickListener(new IndexedClickListener(10));
        dialog.show();
    }
}
