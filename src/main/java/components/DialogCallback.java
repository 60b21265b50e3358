package components;

import android.view.View;

import app.ui.listener.ActionHandler;

import lantevik.streambox.activity.ui.VUIActivity;

/**
 * Mode 0: the VUI home's "no live channels yet" alert was accepted: live TV downloads.
 */
public final class DialogCallback implements ActionHandler {

    public final VUIActivity activity;
    public final int mode;

    public DialogCallback(VUIActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onAction() {
        activity.liveProgressBar.setVisibility(View.VISIBLE);
        activity.refreshLive();
    }
}
