package actions;

import android.app.Activity;
import android.view.View;

import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;

import prefs.AppPreferences;

/**
 * Save buttons of the settings screens: each mode stores its screen's choice and closes it.
 * Mode 2 live format, 4 decoding, 5 clock format.
 */
public final class ClickListener implements View.OnClickListener {

    public final int mode;
    public final Activity activity;
    public final Object value;

    public ClickListener(int mode, Activity activity, Object value) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 2:
                ((AppPreferences) value).editor.putInt("live_format", ((SettingFormatActivity) activity).liveFormat).apply();
                break;
            case 4:
                ((AppPreferences) value).editor.putBoolean("hardware_decoding", ((SettingPlayerActivity) activity).hardware_decoding).apply();
                break;
            case 5:
                ((AppPreferences) value).setIs24HourFormat(((SettingTimeFormatActivity) activity).Is24HourFormat);
                break;
            default:
                break;
        }
        activity.finish();
    }
}
