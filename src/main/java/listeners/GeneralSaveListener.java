/*
 * Writes the general settings when save is tapped and closes the screen. The two limits are read
 * from activity fields that GeneralSettingListener.onChoose sets, not from views, so an untouched
 * limit is saved with whatever value the field already holds.
 */
package listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import lantevik.streambox.activity.SettingGeneralActivity;

/**
 * Save button of the general settings: stores every choice of the screen and closes it.
 */
public final class GeneralSaveListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;
    public final EditText customAgent;
    public final CheckBox autoPlay;
    public final CheckBox catReverse;
    public final CheckBox autoStart;

    public GeneralSaveListener(SettingGeneralActivity activity, EditText customAgent, CheckBox autoPlay,
                               CheckBox catReverse, CheckBox autoStart) {
        this.activity = activity;
        this.customAgent = customAgent;
        this.autoPlay = autoPlay;
        this.catReverse = catReverse;
        this.autoStart = autoStart;
    }

    @Override
    public final void onClick(View v) {
        activity.settings.editor
                .putBoolean("is_autoplay_epg", autoPlay.isChecked())
                .putBoolean("auto_start", autoStart.isChecked())
                .putInt("movie_limit", activity.movieLimit)
                .putInt("live_limit", activity.liveLimit)
                .apply();
        // The user agent is trimmed before setUserAgent, so surrounding spaces are dropped, and an
        // empty field passes an empty string.
        activity.settings.setUserAgent(customAgent.getText().toString().trim());
        // cat_reverse goes through categoryHelper instead of the settings editor; it is the same
        // key that ClickListener's mode 2 flips.
        activity.categoryHelper.putBoolean("cat_reverse", catReverse.isChecked());
        activity.finish();
    }
}
