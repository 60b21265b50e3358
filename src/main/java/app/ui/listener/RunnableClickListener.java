/*
 * Click listener that dismisses the shared dialog and then runs an ActionHandler.
 */
package app.ui.listener;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {

    public final int mode;
    public final ActionHandler action;

    /**
     * The message argument is not kept; only action and mode are stored, and both branches of
     * onClick behave the same.
     */
    public RunnableClickListener(ActionHandler action, String message, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SharedState.dismissDialog();
                action.onAction();
                break;
            default:
                SharedState.dismissDialog();
                action.onAction();
                break;
        }
    }
}
