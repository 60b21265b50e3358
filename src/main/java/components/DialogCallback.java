/*
 * Answers yes on the VUI home's no-live-data alert: the live progress bar is made visible first,
 * and then refreshLive starts the download.
 */
package components;

import android.view.View;

import app.ui.listener.Cancelable;

import lantevik.streambox.activity.ui.VUIActivity;

/**
 * Mode 0: the VUI home's "no live channels yet" alert was accepted: live TV downloads.
 */
public final class DialogCallback implements Cancelable {

    public final VUIActivity activity;
    public final int mode;

    public DialogCallback(VUIActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        activity.liveProgressBar.setVisibility(View.VISIBLE);
        activity.refreshLive();
    }
}
