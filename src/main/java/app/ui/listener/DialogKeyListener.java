/*
 * Dialog key listener that turns a Back press into a cancel on the OptionChooser and then closes
 * the dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final OptionChooser selector;

    public DialogKeyListener(OptionChooser selector) {
        this.selector = selector;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only key-down is handled, so the matching key-up does not cancel a second time.
        // Returning true consumes the Back press so the dialog's default Back handling does not
        // also run.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                selector.onCancel();
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }
}
