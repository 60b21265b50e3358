/*
 * Cancelable whose refresh starts a live TV download on the Christmas home, reporting kind 0 to
 * HomeLoad.started first.
 */
package dashboard;

import app.ui.listener.Cancelable;

import components.HomeLoad;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * Mode 1: the Christmas home's no-data alert was accepted: live TV downloads.
 */
public final class DialogRunnable implements Cancelable {

    public final ChristmasActivity activity;
    public final int mode;

    public DialogRunnable(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // The started call comes before refreshLiveTv, so the start is reported before the
        // download is asked for.
        HomeLoad.started(activity, 0);
        activity.refreshLiveTv();
    }
}
