/*
 * Robolectric tests for the screens reached from the homes: settings hub, live TV, multi-screen,
 * guide, catch-up, radio, downloads, profile and notifications. Before each test a TestPanel
 * server is started, a user is signed in, and TestPanel.download runs with a
 * SettingPlayerActivity. Lists are measured and laid out by hand so their view holders exist. Rows
 * are then clicked, and the next started intent is checked for its target screen and extras.
 * Shared state such as AppConfig's live list and SharedState.dialog is read directly.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.listener.SharedState;
import config.AppConfig;
import fragments.CategoriesFragment;
import lantevik.streambox.activity.ui.DownloadsActivity;
import lantevik.streambox.activity.ui.NCFunction;
import lantevik.streambox.activity.ui.ProfileActivity;
import lantevik.streambox.activity.ui.RadioActivity;
import lantevik.streambox.activity.ui.SettingsActivity;
import lantevik.streambox.activity.ui.light.epg.EPGActivityV;
import lantevik.streambox.activity.ui.tv_ActivityV;
import lantevik.streambox.activity.ui.vibe.catchup.CatchupActivityV;
import lantevik.streambox.utils.helper.DatabaseHelper;
import model.VodItem;
import support.TestPanel;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private Context context;
    private SharedPreferences prefs;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The server url is kept to build the expected stream URLs.
        base = TestPanel.start().url();
        TestPanel.signIn();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        TestPanel.download(Robolectric.setupActivity(SettingPlayerActivity.class), 0);
    }

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv);
        // Robolectric runs no layout pass by itself, so a 1200x3000 layout is forced here to bind
        // the rows used.
        list.measure(0, 0);
        list.layout(0, 0, 1200, 3000);
        return list;
    }

    private static String row(RecyclerView list, int position) {
        // A position that is not bound gives a null holder and throws NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_setting)).getText().toString();
    }

    private static Intent tap(Activity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsHubOpensEachSettingsScreen() {
        SettingsActivity hub = Robolectric.setupActivity(SettingsActivity.class);
        RecyclerView list = list(hub);
        // Row i must open screens[i], so the hub's order is checked along with its targets.
        assertEquals(8, list.getAdapter().getItemCount());
        Class<?>[] screens = {SettingGeneralActivity.class, SettingUIActivity.class, SettingTimeFormatActivity.class,
                SettingPlayerActivity.class, SettingFormatActivity.class, SettingDownloadActivity.class,
                SettingMultiScreenActivity.class, SettingClearDataActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), tap(hub, list, i).getComponent().getClassName());
        }
    }

    @Test
    public void liveTvOpensTheLivePlayerWithPaging() throws Exception {
        tv_ActivityV tv = Robolectric.setupActivity(tv_ActivityV.class);
        CategoriesFragment fragment = (CategoriesFragment) tv.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // Categories load from the server in the background, so isLoaded is polled.
        TestPanel.waitFor(() -> fragment.isLoaded);
        fragment.channelRecycler.measure(0, 0);
        fragment.channelRecycler.layout(0, 0, 1200, 2000);
        // The click goes to the card inside row 1, not to the row itself.
        fragment.channelRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fd_movie_card).performClick();
        Intent play = shadowOf(tv).getNextStartedActivity();
        assertEquals(ExoPlayerLiveActivity.class.getName(), play.getComponent().getClassName());
        // The live player gets paging on and category 10, and finds its channel through
        // AppConfig.liveChannels at livePosition, which is 102 for the second row.
        assertTrue(play.getBooleanExtra("enable_live_paging", false));
        assertEquals("10", play.getStringExtra("cat_id"));
        assertEquals("102", AppConfig.liveChannels.get(AppConfig.livePosition).streamId);
    }

    @Test
    public void multiScreenShowsTheStoredLayoutAndPlaysChannels() {
        // A stored screen_data of 3 gives three players.
        prefs.edit().putInt("screen_data", 3).commit();
        Intent intent = new Intent(context, MultipleScreenActivity.class).putExtra("is_player", true).putExtra("stream_id", "102");
        MultipleScreenActivity screen = Robolectric.buildActivity(MultipleScreenActivity.class, intent).setup().get();
        assertEquals(3, screen.players.size());
        // Stream URLs follow base/live/user/password/id.m3u8, and the first player plays the
        // intent's stream_id.
        assertEquals(base + "/live/alice/secret1/102.m3u8", screen.players.get(0).getCurrentMediaItem().localConfiguration.uri.toString());
        // The first child of the second grid cell opens the channel picker; picker row 3 puts
        // channel 201 on player index 2.
        LinearLayout grid = screen.findViewById(R.id.ll_screens);
        ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) SharedState.dialog.findViewById(R.id.ll_users)).getChildAt(3).performClick();
        assertEquals(base + "/live/alice/secret1/201.m3u8", screen.players.get(2).getCurrentMediaItem().localConfiguration.uri.toString());
        // With is_screen off, the screen builds no players and shows only the empty message.
        prefs.edit().putBoolean("is_screen", false).commit();
        MultipleScreenActivity off = Robolectric.setupActivity(MultipleScreenActivity.class);
        assertTrue(off.players.isEmpty());
        assertEquals(View.VISIBLE, off.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void guideCatchUpAndRadio() throws Exception {
        EPGActivityV guide = Robolectric.setupActivity(EPGActivityV.class);
        RecyclerView rows = list(guide);
        // The guide fills in the background; list() is called again on each poll so rows are
        // rebound until row 1 holds the Weather programme.
        TestPanel.waitFor(() -> row(list(guide), 1).contains("Weather"));
        // A row starts with the channel name, then two spaces, a dash and two spaces before the
        // programme.
        assertTrue(row(rows, 1).startsWith("City News  —  "));

        CatchupActivityV catchup = Robolectric.setupActivity(CatchupActivityV.class);
        assertEquals(2, catchup.channels.size());
        list(catchup).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestPanel.waitFor(() -> !catchup.programmes.isEmpty());
        assertEquals(24, catchup.programmes.size());
        // Both values are date-space-time text in UTC, so string order matches time order as long
        // as end uses the same layout.
        String now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).toString().replace('T', ' ');
        assertTrue(catchup.programmes.get(23).end.compareTo(now) < 0);
        Intent archive = tap(catchup, list(catchup), 0);
        // The archive URL puts user, password, 60, a start of date:hour-00 form and channel 103
        // under /timeshift/.
        assertTrue(archive.getStringExtra("video_url").matches(base + "/timeshift/alice/secret1/60/\\d{4}-\\d\\d-\\d\\d:\\d\\d-00/103.ts"));

        RadioActivity radio = Robolectric.setupActivity(RadioActivity.class);
        assertEquals("Jazz FM", row(list(radio), 0));
        // Radio plays through the live player.
        assertEquals(ExoPlayerLiveActivity.class.getName(), tap(radio, list(radio), 0).getComponent().getClassName());
    }

    @Test
    public void downloadsOfTheSignedInUserPlayAndDelete() throws Exception {
        DatabaseHelper db = new DatabaseHelper(context);
        prefs.edit().putLong("user_id", 2).commit();
        // The 502 row is stored while user_id is 2, so only the 501 row belongs to user 1, who is
        // signed in when the screen opens.
        db.addToTable("download_movie", new VodItem("Night Runner", "502", "", "6.8", "", "mkv"), 0);
        prefs.edit().putLong("user_id", 1).commit();
        db.addToTable("download_movie", new VodItem("Iron Harbor", "501", "", "7.4", "", "mp4"), 0);
        File file = db.downloadFile("501", ".mp4");
        file.getParentFile().mkdirs();
        // An empty file at the download path lets the delete step be checked by the file
        // disappearing.
        new FileOutputStream(file).close();
        DownloadsActivity downloads = Robolectric.setupActivity(DownloadsActivity.class);
        assertEquals(1, downloads.downloads.size());
        list(downloads).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a row opens a choice dialog: row 0 plays the local file and row 1 deletes it.
        assertTrue(SharedState.dialog.isShowing());
        ((ViewGroup) SharedState.dialog.findViewById(R.id.ll_users)).getChildAt(0).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals("download", play.getStringExtra("player_type"));
        assertEquals(file.getPath(), play.getStringExtra("video_url"));
        list(downloads).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ViewGroup) SharedState.dialog.findViewById(R.id.ll_users)).getChildAt(1).performClick();
        // Delete removes both the file on disk and the list entry.
        assertFalse(file.exists());
        assertTrue(downloads.downloads.isEmpty());
    }

    @Test
    public void profileShowsTheAccountAndSignsOutAndNotificationsList() throws Exception {
        prefs.edit().putString("any_name", "Home").putString("exp_date", "4102444800").commit();
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("alice", ((TextView) profile.findViewById(R.id.tv_profile_user)).getText().toString());
        assertEquals(context.getString(R.string.status_active), ((TextView) profile.findViewById(R.id.tv_profile_status)).getText().toString());
        profile.findViewById(R.id.btn_sign_out).performClick();
        assertFalse(prefs.contains("login_type"));
        assertEquals(SignInActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        SettingPlayerActivity host = Robolectric.setupActivity(SettingPlayerActivity.class);
        NCFunction.openBottomSheet(host);
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag can
        // find the sheet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NCFunction sheet = (NCFunction) host.getSupportFragmentManager().findFragmentByTag(NCFunction.TAG);
        // The sheet fills from the server later, hence the wait for two rows.
        TestPanel.waitFor(() -> ((ViewGroup) sheet.requireView().findViewById(R.id.ll_users)).getChildCount() == 2);
    }
}
