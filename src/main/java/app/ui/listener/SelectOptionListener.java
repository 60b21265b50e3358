/*
 * Click listener that reports a fixed option number to an OptionChooser and then dismisses the
 * shared dialog.
 */
package app.ui.listener;

import android.view.View;

public final class SelectOptionListener implements View.OnClickListener {

    public final int mode;
    public final OptionChooser selector;

    public SelectOptionListener(OptionChooser selector, int mode) {
        this.mode = mode;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Options are one-based: mode 0 gives 1 and mode 3 gives 4. Mode 4, any higher mode or any
        // negative mode gives 5.
        switch (mode) {
            case 0:
                selector.onChoose(1);
                break;
            case 1:
                selector.onChoose(2);
                break;
            case 2:
                selector.onChoose(3);
                break;
            case 3:
                selector.onChoose(4);
                break;
            default:
                selector.onChoose(5);
                break;
        }
        // onChoose runs before the shared dialog is dismissed.
        SharedState.dismissDialog();
    }
}
