/*
 * Click listener that dismisses the shared dialog and then asks a Reloadable to reload.
 */
package app.ui.listener;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {

    public final int mode;
    public final Reloadable reloader;

    public ReloadClickListener(Reloadable reloader, int mode) {
        this.mode = mode;
        this.reloader = reloader;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 and every other mode run the same dismiss-then-reload sequence, so the mode value
        // has no visible effect.
        switch (mode) {
            case 0: handleClick(v);
                break;
            default:
                SharedState.dismissDialog();
                reloader.reload();
                break;
        }
    }

    private void handleClick(View v) {
        SharedState.dismissDialog();
        reloader.reload();
    }
}
