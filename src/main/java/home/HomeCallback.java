/*
 * Cancelable whose refresh reports kind 0 started through HomeLoad.started and then asks the
 * Halloween home to download live TV.
 */
package home;

import app.ui.listener.Cancelable;

import components.HomeLoad;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * Mode 1: the Halloween home's no-data alert was accepted: live TV downloads.
 */
public final class HomeCallback implements Cancelable {

    public final HalloweenActivity activity;
    public final int mode;

    public HomeCallback(HalloweenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // The start is reported before refreshLiveTv is called.
        HomeLoad.started(activity, 0);
        activity.refreshLiveTv();
    }
}
