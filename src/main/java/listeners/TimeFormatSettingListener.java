/*
 * Handles the clock setting screen's buttons: mode 0 closes it, and the clock choices only set the
 * activity's Is24HourFormat field.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.SettingTimeFormatActivity;

/**
 * Mode 0 closes the screen; mode 1 picks the 12-hour clock (rd_1) and mode 2 the 24-hour clock
 * (rd_2).
 */
public final class TimeFormatSettingListener implements View.OnClickListener {

    public final int mode;
    public final SettingTimeFormatActivity activity;

    public TimeFormatSettingListener(SettingTimeFormatActivity activity, int mode) {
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
                activity.Is24HourFormat = false;
                break;
            // Every mode besides 0 and 1 picks the 24-hour clock.
            default:
                activity.Is24HourFormat = true;
                break;
        }
    }
}
