/*
 * Lets the user choose among three live formats with a radio group. onCreate reads the stored
 * "live_format" integer into liveFormat, checks the matching radio button, and attaches
 * FormatSettingListener instances to the back icon and to each of the three buttons. The save
 * button gets a ClickListener given the preferences object. Back and home keys are handled in
 * onKeyDown.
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

import listeners.FormatSettingListener;
import listeners.InsetsListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingFormatActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;
    /**
     * Loaded value of the "live_format" preference; it stays 0 until onCreate reads it.
     */
    public int liveFormat = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(10));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new FormatSettingListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 2);

        RadioGroup radioGroup = findViewById(R.id.rg);

        this.liveFormat = settings.sharedPreferences.getInt("live_format", 0);
        // A stored 1 or 2 selects the second or third button. A stored 0, or any other value such
        // as 7, falls back to the first.
        if (liveFormat == 1) {
            radioGroup.check(R.id.rd_2);
        } else if (liveFormat == 2) {
            radioGroup.check(R.id.rd_3);
        } else {
            radioGroup.check(R.id.rd_1);
        }

        findViewById(R.id.rd_1).setOnClickListener(new FormatSettingListener(this, 1));

        findViewById(R.id.rd_2).setOnClickListener(new FormatSettingListener(this, 2));

        findViewById(R.id.rd_3).setOnClickListener(new FormatSettingListener(this, 3));

        // Button Save
        findViewById(R.id.ll_btn_save).setOnClickListener(new ClickListener(2, this, settings));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only key-down of back (finish) and home (ScreenUtils.goHome); all other input
        // goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingFormatActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
