/*
 * Settings screen for interface options. onCreate loads stored preferences into checkboxes, a
 * blur-radius label and four theme-page buttons, then hides rows based on login type, the stored
 * is_theme value and whether downloads are enabled. Clicks go to SettingClickListener and
 * SaveClickListener instances that receive this activity, and the save listener also receives the
 * eight checkboxes. The settings, themeEngine, blurRadius and text-view fields are public.
 * applyTheme stores a new theme mode and page, then recreates the activity so onCreate redraws the
 * highlighted button from the saved page.
 */
package lantevik.streambox.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.theme.ColorUtils;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import prefs.AppPreferences;

import listeners.InsetsListener;
import listeners.SaveClickListener;
import listeners.SettingClickListener;

import androidx.core.view.ViewCompat;

import window.WindowHelper;

import config.AppConfig;

public class SettingUIActivity extends BaseActivity {

    /**
     * Holds the stored blur radius read in onCreate, which is also the number shown in
     * tvBlurRadius; it stays 0 until onCreate runs.
     */
    public int blurRadius = 0;
    public static final int defaultValue = 0;

    public AppPreferences settings;
    public ThemeEngine themeEngine;

    public TextView tvClassic, tvDarkGrey, tvDark, tvDarkBlue;
    public TextView tvBlurRadius;

    /**
     * Supplies the layout resource to the base class; every view lookup in onCreate comes after
     * the super call.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before any base-class setup runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);

        // Edge-to-edge drawing is enabled, and window insets for the root theme_bg view are handed
        // to an InsetsListener built with the integer given here.
        EdgeToEdge.enable(this);
        View themeBg = findViewById(R.id.theme_bg);
        InsetsListener insetsListener = new InsetsListener(15);
        ViewCompat.setOnApplyWindowInsetsListener(themeBg, insetsListener);

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        themeEngine = new ThemeEngine(this);

        findViewById(R.id.iv_back_page).setOnClickListener(new SettingClickListener(this, 0));
        // On TV boxes the back arrow is hidden; its listener stays attached but cannot be reached
        // while the view is gone.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 2);

        CheckBox cboxShimmerHome = findViewById(R.id.cbox_shimmering_home);
        CheckBox cboxShimmerDetails = findViewById(R.id.cbox_shimmering_details);
        cboxShimmerHome.setChecked(settings.isShimmeringHome());
        cboxShimmerDetails.setChecked(settings.isShimmeringDetails());

        CheckBox cboxCardTitle = findViewById(R.id.cbox_card_title);
        // getBoolean returns true for a key that was never written, so card title, cast, download,
        // subtitle and VR start checked until the user saves otherwise.
        cboxCardTitle.setChecked(settings.sharedPreferences.getBoolean("ui_card_title", true));

        CheckBox cboxCast = findViewById(R.id.cbox_cast);
        cboxCast.setChecked(settings.sharedPreferences.getBoolean("ui_cast", true));

        CheckBox cboxDownload = findViewById(R.id.cbox_download);
        cboxDownload.setChecked(settings.sharedPreferences.getBoolean("ui_download", true));
        // The download checkbox is hidden whenever downloads are disabled, whatever its stored
        // state; the login-type rules below may hide it again.
        if(!(settings.isDownloadEnabled())) {
            cboxDownload.setVisibility(View.GONE);
        }

        // is_theme defaults to 0; this one value controls both snow-fall visibility here and
        // theme-row visibility further down.
        int isTheme = settings.sharedPreferences.getInt("is_theme", 0);
        CheckBox cboxSnowFall = findViewById(R.id.cbox_snow_fall);
        cboxSnowFall.setChecked(settings.sharedPreferences.getBoolean("switch_snow_fall", true));
        // The snow-fall checkbox is shown only for is_theme 6. Its checked state is still loaded
        // and passed to the save listener when it is hidden.
        if(isTheme == 6) {
            cboxSnowFall.setVisibility(View.VISIBLE);
        } else {
            cboxSnowFall.setVisibility(View.GONE);
        }

        CheckBox cboxSubtitle = findViewById(R.id.cbox_subtitle);
        CheckBox cboxPlayerVR = findViewById(R.id.cbox_vr);
        cboxSubtitle.setChecked(settings.sharedPreferences.getBoolean("ui_player_subtitle", true));
        cboxPlayerVR.setChecked(settings.sharedPreferences.getBoolean("ui_player_vr", true));

        tvBlurRadius = findViewById(R.id.tv_blur_radius);
        // The chained assignment fills both the field and the local; a stored radius of 12 gives
        // blurRadius 12 and the label "12".
        final int valueBlurRadius = blurRadius = settings.getBlurRadius();
        tvBlurRadius.setText(String.valueOf(valueBlurRadius));
        findViewById(R.id.ll_blur_radius).setOnClickListener(new SettingClickListener(this, 1));

        // Save Btn
        findViewById(R.id.ll_btn_save).setOnClickListener(new SaveClickListener(
                this, cboxCardTitle, cboxDownload, cboxCast,
                cboxShimmerHome, cboxShimmerDetails, cboxSubtitle, cboxPlayerVR, cboxSnowFall
                )
        );

        // Login type "playlist" hides details shimmer, cast, download and the blur row;
        // "single_stream" hides the same views plus card title. Any other type keeps them. Hidden
        // checkboxes keep the state loaded above.
        if(settings.getLoginType().equals("playlist")) {
            cboxShimmerDetails.setVisibility(View.GONE);
            cboxCast.setVisibility(View.GONE);
            cboxDownload.setVisibility(View.GONE);
            findViewById(R.id.ll_blur_radius).setVisibility(View.GONE);
        } else if(settings.getLoginType().equals("single_stream")) {
            cboxShimmerDetails.setVisibility(View.GONE);
            cboxCast.setVisibility(View.GONE);
            cboxDownload.setVisibility(View.GONE);
            cboxCardTitle.setVisibility(View.GONE);
            findViewById(R.id.ll_blur_radius).setVisibility(View.GONE);
        }

        // The theme row is shown and focused for is_theme 1 and 4 through 10. For 0, 2, 3 or any
        // value outside 1 to 10 it is hidden, and focus goes to the card-title checkbox instead.
        if(isTheme == 1 || isTheme == 4 || isTheme == 5 || isTheme == 6 || isTheme == 7 || isTheme == 8 || isTheme == 9 || isTheme == 10) {
            findViewById(R.id.ll_theme).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_theme).requestFocus();
        } else {
            findViewById(R.id.ll_theme).setVisibility(View.GONE);
            findViewById(R.id.cbox_card_title).requestFocus();
        }

        tvClassic = findViewById(R.id.tv_classic);
        tvDarkGrey = findViewById(R.id.tv_dark_grey);
        tvDark = findViewById(R.id.tv_dark);
        tvDarkBlue = findViewById(R.id.tv_dark_blue);

        // The listener integers are classic 2, dark grey 3, dark blue 4 and dark 5. This order
        // differs from the page numbers tested below, so check both mappings when adding a button.
        tvClassic.setOnClickListener(new SettingClickListener(this, 2));
        tvDarkGrey.setOnClickListener(new SettingClickListener(this, 3));
        tvDarkBlue.setOnClickListener(new SettingClickListener(this, 4));
        tvDark.setOnClickListener(new SettingClickListener(this, 5));

        // The saved page picks the highlighted button: 0 classic, 1 dark, 2 dark grey, 3 dark
        // blue. That button gets focused_btn_accent and white text; the other three get
        // focused_save_btn and the title colour. Any other page leaves the layout's own styling.
        int themePage = themeEngine.getThemePage();
        if (themePage == 0) {
            tvClassic.setBackgroundResource(R.drawable.focused_btn_accent);
            tvDarkGrey.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkBlue.setBackgroundResource(R.drawable.focused_save_btn);
            tvDark.setBackgroundResource(R.drawable.focused_save_btn);
            tvClassic.setTextColor(ColorUtils.colorWhite(this));
            tvDarkGrey.setTextColor(ColorUtils.colorTitle(this));
            tvDarkBlue.setTextColor(ColorUtils.colorTitle(this));
            tvDark.setTextColor(ColorUtils.colorTitle(this));
        } else if (themePage == 1) {
            tvClassic.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkGrey.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkBlue.setBackgroundResource(R.drawable.focused_save_btn);
            tvDark.setBackgroundResource(R.drawable.focused_btn_accent);
            tvClassic.setTextColor(ColorUtils.colorTitle(this));
            tvDarkGrey.setTextColor(ColorUtils.colorTitle(this));
            tvDarkBlue.setTextColor(ColorUtils.colorTitle(this));
            tvDark.setTextColor(ColorUtils.colorWhite(this));
        } else if (themePage == 2) {
            tvClassic.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkGrey.setBackgroundResource(R.drawable.focused_btn_accent);
            tvDarkBlue.setBackgroundResource(R.drawable.focused_save_btn);
            tvDark.setBackgroundResource(R.drawable.focused_save_btn);
            tvClassic.setTextColor(ColorUtils.colorTitle(this));
            tvDarkGrey.setTextColor(ColorUtils.colorWhite(this));
            tvDarkBlue.setTextColor(ColorUtils.colorTitle(this));
            tvDark.setTextColor(ColorUtils.colorTitle(this));
        } else if (themePage == 3) {
            tvClassic.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkGrey.setBackgroundResource(R.drawable.focused_save_btn);
            tvDarkBlue.setBackgroundResource(R.drawable.focused_btn_accent);
            tvDark.setBackgroundResource(R.drawable.focused_save_btn);
            tvClassic.setTextColor(ColorUtils.colorTitle(this));
            tvDarkGrey.setTextColor(ColorUtils.colorTitle(this));
            tvDarkBlue.setTextColor(ColorUtils.colorWhite(this));
            tvDark.setTextColor(ColorUtils.colorTitle(this));
        }
    }

    /**
     * Mode and page are written before recreate(), so the rebuilt instance reads them in onCreate.
     * For example, applyTheme(x, 1) leads onCreate to highlight tvDark. AppConfig.recreateActivity
     * is set to TRUE before the rebuild.
     */
    public final void applyTheme(Boolean isDarkClick1, int isThemePage) {
        themeEngine.setThemeMode(isDarkClick1);
        themeEngine.setThemePage(isThemePage);
        AppConfig.recreateActivity = Boolean.TRUE; // value change Theme;
        recreate();
    }
}
