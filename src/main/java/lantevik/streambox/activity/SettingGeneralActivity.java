/*
 * Edits general preferences: episode autoplay, category order reversal, auto start, a custom user
 * agent and two recently-added limits. onCreate loads each value into its view and the two limits
 * into movieLimit and liveLimit, then hides controls that do not apply to the stored login type.
 * The limit rows use GeneralSettingListener, and the save button hands a GeneralSaveListener the
 * edit field and three checkboxes directly. updateLimitTexts renders the limit fields into their
 * text views.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import storage.PrefsStore;

import prefs.AppPreferences;

import listeners.GeneralSaveListener;
import listeners.GeneralSettingListener;
import listeners.InsetsListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

public class SettingGeneralActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    public AppPreferences settings;
    /**
     * Supplies the category-reverse flag, which is read from here rather than from the shared
     * preferences used for the other options.
     */
    public PrefsStore categoryHelper;
    /**
     * Current limits rendered by updateLimitTexts. onCreate loads both from preferences,
     * defaulting to 20 when nothing is stored.
     */
    public int movieLimit = 0;
    public int liveLimit = 0;
    public TextView liveLimitText;
    public TextView movieLimitText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = findViewById(R.id.theme_bg);
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsListener(11));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        findViewById(R.id.iv_back_page).setOnClickListener(new GeneralSettingListener(this, 0));
        boolean tvBox = DeviceUtils.isTvBox(this);
        if (tvBox) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 2);
        categoryHelper = new PrefsStore(this);

        movieLimitText = findViewById(R.id.tv_add_recently_movie);
        liveLimitText = findViewById(R.id.tv_add_recently_live);

        CheckBox checkboxAutoPlay = findViewById(R.id.cbox_autoplay_episode);
        // When unset, autoplay defaults to off and auto start to on.
        checkboxAutoPlay.setChecked(settings.sharedPreferences.getBoolean("is_autoplay_epg", false));

        CheckBox cboxCatReverse = findViewById(R.id.cbox_cat_reverse);
        cboxCatReverse.setChecked(categoryHelper.isCategoryReverse());

        CheckBox cboxAutostart = findViewById(R.id.cbox_auto_start);
        cboxAutostart.setChecked(settings.sharedPreferences.getBoolean("auto_start", true));

        EditText customAgent = findViewById(R.id.et_agent);
        customAgent.setText(settings.getUserAgent());

        this.movieLimit = settings.sharedPreferences.getInt("movie_limit", 20);
        this.liveLimit = settings.sharedPreferences.getInt("live_limit", 20);
        // Must come after both limit text views are looked up, since it writes to them.
        updateLimitTexts();

        // Playlist logins hide both limit rows and the autoplay box, and single_stream also hides
        // category reversal. Other login types show everything. The limit rows keep their click
        // listeners even while hidden.
        if(settings.getLoginType().equals("playlist")){
            findViewById(R.id.ll_recently_movie).setVisibility(View.GONE);
            findViewById(R.id.ll_recently_live).setVisibility(View.GONE);
            checkboxAutoPlay.setVisibility(View.GONE);
        } else if(settings.getLoginType().equals("single_stream")){
            findViewById(R.id.ll_recently_movie).setVisibility(View.GONE);
            findViewById(R.id.ll_recently_live).setVisibility(View.GONE);
            checkboxAutoPlay.setVisibility(View.GONE);
            cboxCatReverse.setVisibility(View.GONE);
        }

        findViewById(R.id.ll_recently_movie).setOnClickListener(new GeneralSettingListener(this, 1));

        findViewById(R.id.ll_recently_live).setOnClickListener(new GeneralSettingListener(this, 2));

        // Button Save
        findViewById(R.id.ll_btn_save).setOnClickListener(
                new GeneralSaveListener(this, customAgent, checkboxAutoPlay, cboxCatReverse, cboxAutostart));

        // On a TV box, initial focus goes to the autoplay checkbox.
        if(Boolean.TRUE.equals(tvBox)) {
            findViewById(R.id.cbox_autoplay_episode).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only key-down of back and home; back finishes the activity, home calls
        // ScreenUtils.goHome, and all other input goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ScreenUtils.goHome(SettingGeneralActivity.this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Writes the limits as plain numbers. For example, movieLimit 20 and liveLimit 50 show "20"
     * and "50".
     */
    public final void updateLimitTexts() {
        movieLimitText.setText(String.valueOf(movieLimit));
        liveLimitText.setText(String.valueOf(liveLimit));
    }
}
