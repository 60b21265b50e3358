/*
 * Runs on the multi-screen setting once a layout choice is done. It swaps the progress spinner
 * back for the select label and redraws the preview from the stored layout.
 */
package runners;

import android.view.View;

import com.diamond.tv.player.R;

import app.listeners.MultiTypeHolder;

import lantevik.streambox.activity.SettingMultiScreenActivity;

/**
 * Mode 28: after a layout was chosen on the multi-screen setting, the label comes back and the
 * preview shows the stored layout.
 */
public final class PostedRunnable implements Runnable {

    public final MultiTypeHolder holder;
    public final int mode;

    public PostedRunnable(MultiTypeHolder holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The holder's target must be the SettingMultiScreenActivity, and since this touches views
        // it must run on that screen's UI thread.
        SettingMultiScreenActivity screen = (SettingMultiScreenActivity) holder.target;
        screen.findViewById(R.id.tv_select).setVisibility(View.VISIBLE);
        screen.findViewById(R.id.pb_select).setVisibility(View.GONE);
        screen.setupPreviewScreenImage();
    }
}
