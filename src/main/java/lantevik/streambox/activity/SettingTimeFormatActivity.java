/*
 * Lets the user set or clear the 24-hour format flag through a two-button radio group. onCreate
 * reads AppPreferences.is24HourFormat into Is24HourFormat and checks the matching radio button. It
 * attaches TimeFormatSettingListener to the back icon and both buttons, and gives the save button
 * a ClickListener with the preferences object. onKeyDown handles the back and home keys.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import prefs.AppPreferences;

import actions.ClickListener;

import listeners.InsetsListener;
import listeners.TimeFormatSettingListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingTimeFormatActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;
    /**
     * Holds the loaded flag; it is true before onCreate reads it.
     */
    public boolean Is24HourFormat = true;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_time_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(14));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new TimeFormatSettingListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 2);

        RadioGroup radioGroup = findViewById(R.id.rg);

        this.Is24HourFormat = settings.is24HourFormat();
        // A true flag checks the second button and false checks the first, so any code that maps
        // buttons to values must keep this order.
        if (Is24HourFormat) {
            radioGroup.check(R.id.rd_2);
        } else {
            radioGroup.check(R.id.rd_1);
        }

        findViewById(R.id.rd_1).setOnClickListener(new TimeFormatSettingListener(this, 1));

        findViewById(R.id.rd_2).setOnClickListener(new TimeFormatSettingListener(this, 2));

        // Button Save
        findViewById(R.id.ll_btn_save).setOnClickListener(new ClickListener(5, this, settings));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down of back (finish) and home (ScreenUtils.goHome) is consumed; other keys and
        // actions reach the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingTimeFormatActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
