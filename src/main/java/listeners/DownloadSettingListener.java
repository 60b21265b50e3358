/*
 * Handles the download settings buttons by mode. Any mode other than 0 and 1 only refreshes the
 * summary, so toggled boxes are not stored until save.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.SettingDownloadActivity;

/**
 * Mode 0 closes the screen, mode 1 saves both boxes and closes it, mode 2 (a box toggled)
 * updates the summary line.
 */
public final class DownloadSettingListener implements View.OnClickListener {

    public final int mode;
    public final SettingDownloadActivity activity;

    public DownloadSettingListener(SettingDownloadActivity activity, int mode) {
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
                // Both flags are written in one editor batch, and apply commits it asynchronously,
                // so finish follows without waiting for the write.
                activity.settings.editor
                        .putBoolean("download_wifi_allowed", activity.wifiCheckBox.isChecked())
                        .putBoolean("download_mobile_allowed", activity.mobileCheckBox.isChecked())
                        .apply();
                activity.finish();
                break;
            default:
                activity.updateSummary();
                break;
        }
    }
}
