/*
 * Lets the user switch hardware decoding on or off through a two-button radio group. onCreate
 * loads the "hardware_decoding" preference into the hardware_decoding field and checks the
 * matching button. It attaches PlayerSettingListener to the back icon and both buttons, and gives
 * the save button a ClickListener with the preferences object.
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
import listeners.PlayerSettingListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingPlayerActivity extends BaseActivity{

    public final static int DEFAULT_VALUE = 0;
    /**
     * Mirrors the stored preference. It is true before onCreate loads it and also true when
     * nothing is stored.
     */
    public boolean hardware_decoding = true;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(13));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new PlayerSettingListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 2);

        RadioGroup radioGroup = findViewById(R.id.rg);

        this.hardware_decoding = settings.sharedPreferences.getBoolean("hardware_decoding", true);
        // A true value checks the first button and false checks the second.
        if (hardware_decoding) {
            radioGroup.check(R.id.rd_1);
        } else {
            radioGroup.check(R.id.rd_2);
        }

        findViewById(R.id.rd_1).setOnClickListener(new PlayerSettingListener(this, 1));

        findViewById(R.id.rd_2).setOnClickListener(new PlayerSettingListener(this, 2));

        // Button Save
        findViewById(R.id.ll_btn_save).setOnClickListener(new ClickListener(4, this, settings));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed only on key-down, by finishing or by ScreenUtils.goHome;
        // every other event goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingPlayerActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
