/*
 * Click listener that dismisses the shared dialog and then calls onReset on a ResetHandler.
 */
package app.ui.listener;

import android.view.View;

public final class ClickDelegateListener implements View.OnClickListener {

    public final int mode;
    public final ResetHandler delegate;

    public ClickDelegateListener(ResetHandler delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View v) {
        // The mode 0 path and the default path both dismiss before resetting, so the mode value
        // does not change the outcome.
        switch (mode) {
            case 0: handleClick(v);
                break;
            default:
                SharedState.dismissDialog();
                delegate.onReset();
                break;
        }
    }

    private void handleClick(View v) {
        SharedState.dismissDialog();
        delegate.onReset();
    }
}
