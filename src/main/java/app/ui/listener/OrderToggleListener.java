/*
 * Click listener that stores an ordering preference for one of four lists, then updates an
 * OrderPanel and dismisses the shared dialog. Positions 1 to 4 select the live_order, movie_order,
 * series_order or episodes_order key. Any other position writes nothing but still updates the
 * panel and dismisses. Mode 0 stores false, while other modes store the current SharedState.flag,
 * which IndexedClickListener modes 14 and 16 set.
 */
package app.ui.listener;

import android.view.View;

import storage.PrefsStore;

public final class OrderToggleListener implements View.OnClickListener {

    public final int mode;
    public final int position;
    public final PrefsStore prefs;
    public final OrderPanel orderPanel;

    public OrderToggleListener(int position, PrefsStore prefs, OrderPanel orderPanel, int mode) {
        this.mode = mode;
        this.position = position;
        this.prefs = prefs;
        this.orderPanel = orderPanel;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Example: position 3 in mode 0 writes false under series_order.
                if (position == 1) {
                    prefs.putBoolean("live_order", Boolean.FALSE);
                } else if (position == 2) {
                    prefs.putBoolean("movie_order", Boolean.FALSE);
                } else if (position == 3) {
                    prefs.putBoolean("series_order", Boolean.FALSE);
                } else if (position == 4) {
                    prefs.putBoolean("episodes_order", Boolean.FALSE);
                }
                // The panel is updated after the write so that it can read the new value, and
                // before the dialog is dismissed.
                orderPanel.update();
                SharedState.dismissDialog();
                break;
            default:
                if (position == 1) {
                    // Non-zero modes copy whatever value the shared flag holds at the moment of
                    // the click.
                    prefs.putBoolean("live_order", SharedState.flag);
                } else if (position == 2) {
                    prefs.putBoolean("movie_order", SharedState.flag);
                } else if (position == 3) {
                    prefs.putBoolean("series_order", SharedState.flag);
                } else if (position == 4) {
                    prefs.putBoolean("episodes_order", SharedState.flag);
                }
                orderPanel.update();
                SharedState.dismissDialog();
                break;
        }
    }
}
