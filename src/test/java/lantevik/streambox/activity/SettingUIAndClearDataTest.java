/*
 * Tests the UI settings screen and the clear-data screen through Robolectric. On the UI screen it
 * checks the checkboxes, the blur radius dialog and the theme buttons, and which rows show for a
 * theme value and login type. On the clear-data screen it checks that each RecyclerView row clears
 * only its own data: cache files, stored lists and dates, or one database table. Settings live in
 * one preferences file and stored lists in another, so tests open both. Each clear-data tap shows
 * a progress dialog, and the test moves the main looper clock 500 ms forward before checking the
 * result.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ui.listener.SharedState;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingUIAndClearDataTest {

    /**
     * Main settings file: flags, theme, blur radius, login type and list dates.
     */
    private SharedPreferences prefs;
    /**
     * Second file, holding the stored stream and category lists that the clear-data rows remove.
     */
    private SharedPreferences store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        store = context.getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs everything queued on the main looper, for clicks whose work is posted rather than
        // run inside the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uiCheckboxesLoadTrueAndSaveStoresEveryKey() {
        SettingUIActivity activity = Robolectric.setupActivity(SettingUIActivity.class);
        // All eight boxes start checked on a fresh install; each click below unchecks one.
        int[] boxes = {R.id.cbox_card_title, R.id.cbox_cast, R.id.cbox_download, R.id.cbox_snow_fall,
                R.id.cbox_subtitle, R.id.cbox_vr, R.id.cbox_shimmering_home, R.id.cbox_shimmering_details};
        for (int id : boxes) {
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
            activity.findViewById(id).performClick();
        }
        // No looper idle follows Save here, so the keys are expected to be written during the
        // click itself.
        activity.findViewById(R.id.ll_btn_save).performClick();
        // Keys are in the same order as the boxes above; the default true means false proves each
        // one was written.
        for (String key : new String[]{"ui_card_title", "ui_cast", "ui_download", "switch_snow_fall",
                "ui_player_subtitle", "ui_player_vr", "shimmering_home", "shimmering_details"}) {
            assertFalse(key, prefs.getBoolean(key, true));
        }
        activity = Robolectric.setupActivity(SettingUIActivity.class);
        // A fresh screen reads the stored false back and leaves the VR box unchecked.
        assertFalse(((CheckBox) activity.findViewById(R.id.cbox_vr)).isChecked());
    }

    @Test
    public void blurDialogChangesTheRadiusShownAndStored() {
        SettingUIActivity activity = Robolectric.setupActivity(SettingUIActivity.class);
        TextView radius = activity.findViewById(R.id.tv_blur_radius);
        // 10 is the radius shown when nothing is stored.
        assertEquals("10", radius.getText().toString());
        activity.findViewById(R.id.ll_blur_radius).performClick();
        ((SeekBar) SharedState.dialog.findViewById(R.id.sb_blur)).setProgress(4);
        SharedState.dialog.findViewById(R.id.tv_blur_ok).performClick();
        assertFalse(SharedState.dialog.isShowing());
        assertEquals("4", radius.getText().toString());
        assertEquals(4, prefs.getInt("blur_radius", 0));
        activity.findViewById(R.id.ll_blur_radius).performClick();
        // Reset puts the default 10 back in both the label and preferences.
        SharedState.dialog.findViewById(R.id.tv_blur_reset).performClick();
        assertEquals("10", radius.getText().toString());
        assertEquals(10, prefs.getInt("blur_radius", 0));
    }

    @Test
    public void themeButtonStoresItsPageAndTheNewScreenHighlightsIt() {
        // Starting theme value; the tap below must change the theme page.
        prefs.edit().putInt("is_theme", 4).commit();
        SettingUIActivity activity = Robolectric.setupActivity(SettingUIActivity.class);
        // The theme change is posted, so the looper is idled before reading the page and the
        // static recreate flag.
        activity.findViewById(R.id.tv_dark_blue).performClick();
        idle();
        assertEquals(3, activity.themeEngine.getThemePage());
        assertTrue(AppConfig.recreateActivity);
        activity = Robolectric.setupActivity(SettingUIActivity.class);
        // The new screen marks the current theme with white text and leaves the other buttons in
        // another color.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_dark_blue)).getCurrentTextColor());
        assertFalse(Color.WHITE == ((TextView) activity.findViewById(R.id.tv_classic)).getCurrentTextColor());
        // This change is read without idling, so it happens inside the click.
        activity.findViewById(R.id.tv_dark).performClick();
        assertEquals(1, activity.themeEngine.getThemePage());
    }

    @Test
    public void uiRowsFollowThemeValueAndLoginType() {
        SettingUIActivity activity = Robolectric.setupActivity(SettingUIActivity.class);
        // With nothing stored, the theme row and snow-fall box are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_theme).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbox_snow_fall).getVisibility());
        // Theme 6 shows the theme row and snow fall; playlist hides the cast box but keeps card
        // titles.
        prefs.edit().putInt("is_theme", 6).putString("login_type", "playlist").commit();
        activity = Robolectric.setupActivity(SettingUIActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_theme).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbox_snow_fall).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbox_cast).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbox_card_title).getVisibility());
        // Theme 2 hides the theme row again; single_stream also hides card titles and the blur
        // row.
        prefs.edit().putInt("is_theme", 2).putString("login_type", "single_stream").commit();
        activity = Robolectric.setupActivity(SettingUIActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_theme).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cbox_card_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_blur_radius).getVisibility());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this works
     * only for rows the screen has already bound.
     */
    private static String rowText(SettingClearDataActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_setting))
                .getText().toString();
    }

    /**
     * The progress dialog must show at the tap and be gone after 500 ms of looper time, so
     * clearing finishes within that window.
     */
    private static void tapRow(SettingClearDataActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(activity.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndTheRowShowsTheNewSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1536 bytes shows as 1.5 KB (1536 / 1024) in the cache row.
            out.write(new byte[1536]);
        }
        SettingClearDataActivity activity = Robolectric.setupActivity(SettingClearDataActivity.class);
        // With no login type stored, only the cache row is listed.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.clear_cache) + " 1.5 KB", rowText(activity, 0));
        tapRow(activity, 0);
        // Clearing deletes the file and the row recomputes the size, now 0 B.
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.clear_cache) + " 0 B", rowText(activity, 0));
    }

    @Test
    public void clearingOneKindLeavesTheOthers() {
        // one_ui gives the full six rows; the two dates and three lists let the test see which
        // ones row 1 clears.
        prefs.edit().putString("login_type", "one_ui").putString("date_tv", "2026-12-01")
                .putString("date_movies", "2026-12-01").commit();
        store.edit().putString("live_streams", "[1]").putString("live_categories", "[2]")
                .putString("movie_streams", "[3]").commit();
        SettingClearDataActivity activity = Robolectric.setupActivity(SettingClearDataActivity.class);
        ContentValues seek = new ContentValues();
        seek.put("stream_id", "7");
        // Rows go straight into the helper's database so rows 4 and onward have something to
        // delete.
        activity.database.db.insert("movie_seek", null, seek);
        activity.database.db.insert("epi_seek", null, seek);
        assertEquals(6, activity.adapter.getItemCount());
        assertEquals(activity.getString(R.string.clear_channels), rowText(activity, 1));

        // Clearing channels removes both live keys and sets date_tv to an empty string; movie data
        // must stay.
        tapRow(activity, 1);
        assertFalse(store.contains("live_streams"));
        assertFalse(store.contains("live_categories"));
        assertEquals("", prefs.getString("date_tv", null));
        assertEquals("[3]", store.getString("movie_streams", ""));
        assertEquals("2026-12-01", prefs.getString("date_movies", ""));

        // Row 4 empties only movie_seek; the episode table keeps its row.
        tapRow(activity, 4);
        assertEquals(0, count(activity, "movie_seek"));
        assertEquals(1, count(activity, "epi_seek"));
    }

    @Test
    public void clearDataRowsShowOnlyForOneUiAndStream() {
        // stream shows six rows like one_ui, while playlist keeps only the cache row.
        prefs.edit().putString("login_type", "stream").commit();
        assertEquals(6, Robolectric.setupActivity(SettingClearDataActivity.class).adapter.getItemCount());
        prefs.edit().putString("login_type", "playlist").commit();
        assertEquals(1, Robolectric.setupActivity(SettingClearDataActivity.class).adapter.getItemCount());
    }

    private static long count(SettingClearDataActivity activity, String table) {
        // queryNumEntries counts all rows in the table.
        return android.database.DatabaseUtils.queryNumEntries(activity.database.db, table);
    }
}
