/*
 * Starts the Sports home's live TV download once the no-data alert is accepted, marking kind 0 as
 * started before calling loadLiveTv.
 */
package listeners;

import app.ui.listener.Cancelable;

import components.HomeLoad;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * Mode 0: the Sports home's no-data alert was accepted: live TV downloads.
 */
public final class SportsDialogCallback implements Cancelable {

    public final SportsActivity activity;
    public final int mode;

    public SportsDialogCallback(SportsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // Started first so the home shows the live row's bar before the load begins.
        HomeLoad.started(activity, 0);
        activity.loadLiveTv();
    }
}
