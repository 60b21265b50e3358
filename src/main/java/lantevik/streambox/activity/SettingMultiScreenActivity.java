/*
 * Configures the multi-screen option: a checkbox backed by the "is_screen" preference and a
 * preview image chosen from the stored "screen_data" value. The select button and back icon use
 * MultiScreenSettingListener, and the save button gets a ClickListener given the checkbox.
 * setupPreviewScreenImage rereads the preference on each call, so it can redraw the preview after
 * the stored value changes.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import prefs.AppPreferences;

import actions.ClickListener;

import listeners.InsetsListener;
import listeners.MultiScreenSettingListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingMultiScreenActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    public AppPreferences settings;
    /**
     * Preview image updated by setupPreviewScreenImage. It is assigned in onCreate before the
     * first call to that method.
     */
    public ImageView ivScreen;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_multi_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(12));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new MultiScreenSettingListener(this, 0));
        boolean tvBox = DeviceUtils.isTvBox(this);
        if (tvBox) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 2);
        ivScreen = findViewById(R.id.iv_screen);

        CheckBox cboxScreen = findViewById(R.id.cbox_screen);
        // Defaults to checked when nothing is stored.
        cboxScreen.setChecked(settings.sharedPreferences.getBoolean("is_screen", true));

        // BTN SELECT IV_SCREEN
        findViewById(R.id.btn_select).setOnClickListener(new MultiScreenSettingListener(this, 1));

        // Button Save
        findViewById(R.id.ll_btn_save).setOnClickListener(new ClickListener(3, this, cboxScreen));

        setupPreviewScreenImage();

        if(Boolean.TRUE.equals(tvBox)) {
            cboxScreen.requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only key-down of back (finish) and home (ScreenUtils.goHome); anything else is
        // passed to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingMultiScreenActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Maps stored values 1 to 5 to the five preview drawables, using 5 when nothing is stored. Any
     * other value, such as 0 or 6, leaves the image as it was.
     */
    public final void setupPreviewScreenImage(){

        int screen_data = settings.sharedPreferences.getInt("screen_data", 5);

        if(screen_data == 1) {
            ivScreen.setImageResource(R.drawable.screen_one);
        } else if(screen_data == 2){
            ivScreen.setImageResource(R.drawable.screen_two);
        } else if(screen_data == 3){
            ivScreen.setImageResource(R.drawable.screen_three);
        } else if(screen_data == 4){
            ivScreen.setImageResource(R.drawable.screen_four);
        } else if(screen_data == 5){
            ivScreen.setImageResource(R.drawable.screen_five);
        }

    }

}
