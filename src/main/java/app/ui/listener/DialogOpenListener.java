/*
 * Click listener that dismisses the shared dialog and calls open on the DialogActivity held by a
 * RowSelectHandler.
 */
package app.ui.listener;

import android.view.View;

import holders.RowSelectHandler;

import lantevik.streambox.activity.DialogActivity;

public final class DialogOpenListener implements View.OnClickListener {

    public final int mode;
    public final RowSelectHandler holder;

    public DialogOpenListener(RowSelectHandler holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Both branches do the same work. holder.activity must be a DialogActivity or the cast
        // throws ClassCastException. The dismiss comes before open is called.
        switch (mode) {
            case 0:
                SharedState.dismissDialog();
                ((DialogActivity) holder.activity).open();
                break;
            default:
                SharedState.dismissDialog();
                ((DialogActivity) holder.activity).open();
                break;
        }
    }
}
