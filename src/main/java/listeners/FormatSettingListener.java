/*
 * Handles the format settings screen's back button and its three format choices.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.SettingFormatActivity;

/**
 * Mode 0 closes the screen; modes 1 to 3 pick live format 0 to 2 (rd_1 to rd_3).
 */
public final class FormatSettingListener implements View.OnClickListener {

    public final int mode;
    public final SettingFormatActivity activity;

    public FormatSettingListener(SettingFormatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (mode == 0) {
            activity.finish();
        } else {
            // Turns the mode into a zero-based format, for example mode 3 gives 2. Only the
            // activity field changes here; nothing is stored.
            activity.liveFormat = mode - 1;
        }
    }
}
