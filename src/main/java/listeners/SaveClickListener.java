/*
 * Writes all eight UI checkbox states into the activity's settings editor under fixed keys in one
 * chain, flags AppConfig so screens refresh, and closes the settings screen. The checkboxes are
 * handed in at construction, so the keys stay tied to the constructor's argument order.
 */
package listeners;

import android.view.View;
import android.widget.CheckBox;

import config.AppConfig;

import lantevik.streambox.activity.SettingUIActivity;

/**
 * Save button of the UI settings: stores every checkbox, hidden ones included, and closes the
 * screen; the home redraws its shimmer (and snowfall) when it shows again.
 */
public final class SaveClickListener implements View.OnClickListener {

    public final SettingUIActivity activity;
    /**
     * Each checkbox field maps to one preference key written in onClick.
     */
    public final CheckBox cardTitle;
    public final CheckBox download;
    public final CheckBox cast;
    public final CheckBox shimmerHome;
    public final CheckBox shimmerDetails;
    public final CheckBox subtitle;
    public final CheckBox playerVR;
    public final CheckBox snowFall;

    public SaveClickListener(SettingUIActivity activity, CheckBox cardTitle, CheckBox download, CheckBox cast,
                             CheckBox shimmerHome, CheckBox shimmerDetails, CheckBox subtitle, CheckBox playerVR,
                             CheckBox snowFall) {
        this.activity = activity;
        this.cardTitle = cardTitle;
        this.download = download;
        this.cast = cast;
        this.shimmerHome = shimmerHome;
        this.shimmerDetails = shimmerDetails;
        this.subtitle = subtitle;
        this.playerVR = playerVR;
        this.snowFall = snowFall;
    }

    @Override
    public final void onClick(View v) {
        // Every box is written each time, whether or not it changed, so the stored values always
        // match the screen.
        activity.settings.editor
                .putBoolean("ui_card_title", cardTitle.isChecked())
                .putBoolean("ui_download", download.isChecked())
                .putBoolean("ui_cast", cast.isChecked())
                .putBoolean("shimmering_home", shimmerHome.isChecked())
                .putBoolean("shimmering_details", shimmerDetails.isChecked())
                .putBoolean("ui_player_subtitle", subtitle.isChecked())
                .putBoolean("ui_player_vr", playerVR.isChecked())
                .putBoolean("switch_snow_fall", snowFall.isChecked())
                .apply();
        // Raised before finish so the home sees it when it returns to the front.
        AppConfig.isUpdateDates = Boolean.TRUE;
        activity.finish();
    }
}
