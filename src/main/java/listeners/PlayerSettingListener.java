/*
 * Handles the player settings screen's buttons: mode 0 closes it, and the decoding choices only
 * set the activity's hardware_decoding field, which the activity itself reads.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.SettingPlayerActivity;

/**
 * Mode 0 closes the screen; mode 1 picks hardware decoding (rd_1) and mode 2 software decoding
 * (rd_2).
 */
public final class PlayerSettingListener implements View.OnClickListener {

    public final int mode;
    public final SettingPlayerActivity activity;

    public PlayerSettingListener(SettingPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.hardware_decoding = true;
                break;
            // Every mode besides 0 and 1 lands here and picks software decoding.
            default:
                activity.hardware_decoding = false;
                break;
        }
    }
}
