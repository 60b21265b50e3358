/*
 * Click listener that runs an ActionRunner callback and dismisses the shared dialog, with the mode
 * choosing which of the two happens first.
 */
package app.ui.listener;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ActionRunner action;

    public ActionClickListener(ActionRunner action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 runs the action and then dismisses; every other mode dismisses first and then
        // runs the action.
        switch (mode) {
            case 0: handleClick(v);
                break;
            default:
                SharedState.dismissDialog();
                action.onAction();
                break;
        }
    }

    private void handleClick(View v) {
        action.onAction();
        SharedState.dismissDialog();
    }
}
