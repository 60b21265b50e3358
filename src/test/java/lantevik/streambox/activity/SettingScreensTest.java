/*
 * Drives the settings screens through Robolectric and checks what each one writes to and reads
 * from shared preferences. Each test starts a screen, clicks views by id and idles the main
 * looper, then reads the preferences file to see what Save stored. Many tests then start a fresh
 * instance to confirm the screen shows the stored value. Some tests write preferences first, such
 * as a login type or an out-of-range value, to check which rows are shown or which default is
 * picked.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.diamond.tv.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.listener.SharedState;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Handle on the preferences file the screens use; tests read saved values from it and write to
     * it to set up a starting state before a screen is created.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The file name has to match the one the screens use, or every read below returns its
        // default argument and the checks test nothing.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
    }

    /**
     * performClick runs the listener on the spot; idling the main looper then runs anything it
     * posted, such as finish or a dialog dismiss, before the caller asserts.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeFormatSavesTheOtherChoiceAndReopensWithIt() {
        SettingTimeFormatActivity activity = Robolectric.setupActivity(SettingTimeFormatActivity.class);
        // With nothing stored, rd_2 starts checked; choosing rd_1 must save false, so rd_1 is the
        // 12-hour choice as far as the stored key goes.
        assertEquals(R.id.rd_2, ((RadioGroup) activity.findViewById(R.id.rg)).getCheckedRadioButtonId());
        click(activity, R.id.rd_1);
        click(activity, R.id.ll_btn_save);
        // The default argument is true, so this passes only if Save really wrote false.
        assertFalse(prefs.getBoolean("is_24_hour_format", true));
        assertTrue(activity.isFinishing());
        // A new instance has to read the value back from preferences and check rd_1 instead of the
        // default rd_2.
        activity = Robolectric.setupActivity(SettingTimeFormatActivity.class);
        assertEquals(R.id.rd_1, ((RadioGroup) activity.findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    @Test
    public void playerStoresSoftwareDecoding() {
        SettingPlayerActivity activity = Robolectric.setupActivity(SettingPlayerActivity.class);
        // Hardware decoding, rd_1, is the default; choosing rd_2 must store false under
        // hardware_decoding.
        assertEquals(R.id.rd_1, ((RadioGroup) activity.findViewById(R.id.rg)).getCheckedRadioButtonId());
        click(activity, R.id.rd_2);
        click(activity, R.id.ll_btn_save);
        assertFalse(prefs.getBoolean("hardware_decoding", true));
    }

    @Test
    public void formatStoresTheChosenIndexAndAnUnknownOneShowsTheFirst() {
        SettingFormatActivity activity = Robolectric.setupActivity(SettingFormatActivity.class);
        click(activity, R.id.rd_3);
        click(activity, R.id.ll_btn_save);
        // Buttons map to zero-based indexes, so rd_3 is stored as 2, rd_1 as 0 and rd_2 as 1.
        assertEquals(2, prefs.getInt("live_format", 0));
        assertEquals(R.id.rd_3, ((RadioGroup) Robolectric.setupActivity(SettingFormatActivity.class)
                .findViewById(R.id.rg)).getCheckedRadioButtonId());
        // 7 has no matching button, so the screen falls back to rd_1; commit writes synchronously,
        // so the next screen sees the value.
        prefs.edit().putInt("live_format", 7).commit();
        assertEquals(R.id.rd_1, ((RadioGroup) Robolectric.setupActivity(SettingFormatActivity.class)
                .findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    @Test
    public void downloadSummaryFollowsEachToggleAndSaveStoresBoth() {
        SettingDownloadActivity activity = Robolectric.setupActivity(SettingDownloadActivity.class);
        TextView summary = activity.findViewById(R.id.tv_download_network_summary);
        // Starts at Wi-Fi on and mobile off; the clicks below go through all four states: any,
        // mobile only, then blocked.
        assertEquals(activity.getString(R.string.download_network_summary_wifi_only), summary.getText().toString());
        click(activity, R.id.switch_mobile);
        assertEquals(activity.getString(R.string.download_network_summary_any), summary.getText().toString());
        click(activity, R.id.switch_wifi);
        assertEquals(activity.getString(R.string.download_network_summary_mobile_only), summary.getText().toString());
        click(activity, R.id.switch_mobile);
        assertEquals(activity.getString(R.string.download_network_summary_blocked), summary.getText().toString());
        // The default is true here, so this shows only that toggling did not write false; switches
        // are stored only on Save.
        assertTrue(prefs.getBoolean("download_wifi_allowed", true));
        // Turning mobile back on leaves Wi-Fi off and mobile on, and Save has to store both keys.
        click(activity, R.id.switch_mobile);
        click(activity, R.id.ll_btn_save);
        assertFalse(prefs.getBoolean("download_wifi_allowed", true));
        assertTrue(prefs.getBoolean("download_mobile_allowed", false));
    }

    @Test
    public void generalLimitDialogChangesTheNumberAndSaveStoresAll() {
        SettingGeneralActivity activity = Robolectric.setupActivity(SettingGeneralActivity.class);
        TextView movieLimit = activity.findViewById(R.id.tv_add_recently_movie);
        // 20 is the movie limit shown when nothing is stored.
        assertEquals("20", movieLimit.getText().toString());
        click(activity, R.id.ll_recently_movie);
        assertTrue(SharedState.dialog.isShowing());
        // The dialog is reached through the static SharedState.dialog; picking tv_limit_4 must
        // close it and show 40.
        SharedState.dialog.findViewById(R.id.tv_limit_4).performClick();
        assertFalse(SharedState.dialog.isShowing());
        assertEquals("40", movieLimit.getText().toString());
        click(activity, R.id.ll_recently_live);
        // Cancel closes the live dialog without changing anything, so the live limit stays 20.
        SharedState.dialog.findViewById(R.id.tv_limit_cancel).performClick();
        assertEquals("20", ((TextView) activity.findViewById(R.id.tv_add_recently_live)).getText().toString());

        // Both boxes start unchecked, so one click turns each on.
        click(activity, R.id.cbox_autoplay_episode);
        click(activity, R.id.cbox_cat_reverse);
        ((EditText) activity.findViewById(R.id.et_agent)).setText("Agent/1.0");
        click(activity, R.id.ll_btn_save);
        assertTrue(prefs.getBoolean("is_autoplay_epg", false));
        assertEquals(40, prefs.getInt("movie_limit", 20));
        // The default argument is 0, so 20 proves the unchanged live limit is still written on
        // Save.
        assertEquals(20, prefs.getInt("live_limit", 0));
        assertEquals("Agent/1.0", prefs.getString("user_agent", ""));
        // cat_reverse goes to a second preferences file, not the main one.
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE).getBoolean("cat_reverse", false));
        activity = Robolectric.setupActivity(SettingGeneralActivity.class);
        assertTrue(((CheckBox) activity.findViewById(R.id.cbox_cat_reverse)).isChecked());
        assertEquals("Agent/1.0", ((EditText) activity.findViewById(R.id.et_agent)).getText().toString());
    }

    @Test
    public void generalHidesRowsByLoginType() {
        // playlist hides the movie-limit row and the autoplay box but keeps the category-reverse
        // box.
        prefs.edit().putString("login_type", "playlist").commit();
        SettingGeneralActivity activity = Robolectric.setupActivity(SettingGeneralActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recently_movie).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbox_autoplay_episode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbox_cat_reverse).getVisibility());
        prefs.edit().putString("login_type", "single_stream").commit();
        activity = Robolectric.setupActivity(SettingGeneralActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recently_live).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbox_cat_reverse).getVisibility());
        // xtream brings the live-limit row back, so hiding comes only from the login types above.
        prefs.edit().putString("login_type", "xtream").commit();
        activity = Robolectric.setupActivity(SettingGeneralActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recently_live).getVisibility());
    }

    @Test
    public void backKeyAndBackArrowFinishTheScreen() {
        SettingPlayerActivity activity = Robolectric.setupActivity(SettingPlayerActivity.class);
        // true means the key was consumed; the screen must also finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        SettingFormatActivity format = Robolectric.setupActivity(SettingFormatActivity.class);
        // On the default, non-television configuration the back arrow is shown and tapping it
        // finishes the screen.
        assertEquals(View.VISIBLE, format.findViewById(R.id.iv_back_page).getVisibility());
        click(format, R.id.iv_back_page);
        assertTrue(format.isFinishing());
    }

    /**
     * The television qualifier puts the device in TV UI mode, where the screen hides its back
     * arrow.
     */
    @Test
    @Config(qualifiers = "television")
    public void tvBoxHidesTheBackArrow() {
        SettingDownloadActivity activity = Robolectric.setupActivity(SettingDownloadActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back_page).getVisibility());
    }
}
