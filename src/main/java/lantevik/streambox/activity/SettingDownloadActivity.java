/*
 * onCreate seeds the Wi-Fi and mobile checkboxes from the "download_wifi_allowed" and
 * "download_mobile_allowed" preferences. It then attaches DownloadSettingListener instances in
 * three modes (back icon, save button, both checkboxes) and ends with updateSummary, so the
 * summary matches the loaded state. The hardware back and home keys are handled in onKeyDown.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import prefs.AppPreferences;

import listeners.DownloadSettingListener;
import listeners.InsetsListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

/**
 * SettingDownloadActivity — lets the user decide which network type(s) may
 * start a download. Two independent checkboxes (Wi-Fi / Mobile) with a
 * summary line describing the current choice.
 */
public class SettingDownloadActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    public CheckBox wifiCheckBox;
    public CheckBox mobileCheckBox;
    public TextView summaryText;
    public AppPreferences settings;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_download;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(9));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        ImageView back = findViewById(R.id.iv_back_page);
        back.setOnClickListener(new DownloadSettingListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            back.setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 2);

        summaryText = findViewById(R.id.tv_download_network_summary);
        wifiCheckBox = findViewById(R.id.switch_wifi);
        mobileCheckBox = findViewById(R.id.switch_mobile);

        // With nothing stored, the defaults allow Wi-Fi and block mobile, so the summary reads as
        // Wi-Fi only.
        wifiCheckBox.setChecked(settings.sharedPreferences.getBoolean("download_wifi_allowed", true));
        mobileCheckBox.setChecked(settings.sharedPreferences.getBoolean("download_mobile_allowed", false));
        // Both boxes use the same listener mode. updateSummary reads both boxes on each call, so
        // one refresh covers a change in either.
        wifiCheckBox.setOnClickListener(new DownloadSettingListener(this, 2));
        mobileCheckBox.setOnClickListener(new DownloadSettingListener(this, 2));

        findViewById(R.id.ll_btn_save).setOnClickListener(new DownloadSettingListener(this, 1));

        updateSummary();
    }

    /**
     * Derives the text from the checkbox states, not from stored preferences, so it reflects
     * unsaved changes. Example: Wi-Fi off and mobile on picks the mobile-only string, and both off
     * picks the blocked string.
     */
    public final void updateSummary() {
        boolean w = wifiCheckBox.isChecked();
        boolean m = mobileCheckBox.isChecked();
        int resId;
        if (w && m) {
            resId = R.string.download_network_summary_any;
        } else if (w) {
            resId = R.string.download_network_summary_wifi_only;
        } else if (m) {
            resId = R.string.download_network_summary_mobile_only;
        } else {
            resId = R.string.download_network_summary_blocked;
        }
        summaryText.setText(resId);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down action of back and home is consumed: back finishes the activity and
        // home goes through ScreenUtils.goHome. Every other key or action falls through to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingDownloadActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
