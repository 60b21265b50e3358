/*
 * Robolectric tests that drive ExoPlayerLiveActivity against the TestPanel at base, from catalogue
 * download through zapping, favourites, track dialogs, picture-in-picture, locking and error
 * recovery. Each test first downloads the live catalogue into the app's preferences, then
 * openChannel pages one category into the static AppConfig.liveChannels and AppConfig.livePosition
 * before launching the player. Those statics, the shared preferences file and the favourites
 * database are shared state that the activity reads and the tests assert on afterwards. The panel
 * is started and signed into before every test and stopped once after the whole class.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.diamond.tv.player.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import config.AppConfig;
import item.ItemChannel;
import lantevik.streambox.utils.helper.DatabaseHelper;
import loader.ChannelLoader;
import storage.PrefsStore;
import support.TestPanel;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Root URL of the panel, and the prefix of every stream URI the player is expected to build.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestPanel.start().url();
        context = RuntimeEnvironment.getApplication();
        // The preferences file where the tests set username, password, date_tv, live_format and
        // is_xui to steer the app.
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        // Signing in before any download lets the catalogues come back accepted; the first test
        // later swaps in other credentials to show a refusal.
        TestPanel.signIn();
    }

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    /**
     * Runs one catalogue download through a freshly set-up SettingPlayerActivity and returns "1"
     * on success or "0" on refusal or no connection; kind 0 is the live catalogue, which every
     * player test fetches before opening a channel.
     */
    private String download(int kind) throws Exception {
        return TestPanel.download(Robolectric.setupActivity(SettingPlayerActivity.class), kind);
    }

    /**
     * Loads only page 0 of the category's stored channels into AppConfig, so a 25-channel category
     * starts with 20 entries, and index 19 is the last of that page.
     */
    private ExoPlayerLiveActivity openChannel(String categoryId, int position) {
        AppConfig.liveChannels = ChannelLoader.page(new PrefsStore(context).getLiveByCategory(categoryId), 0);
        AppConfig.livePosition = position;
        Intent intent = new Intent(context, ExoPlayerLiveActivity.class).putExtra("enable_live_paging", true)
                .putExtra("pageType", "online").putExtra("cat_id", categoryId).putExtra("isPage", 0);
        ExoPlayerLiveActivity activity = Robolectric.buildActivity(ExoPlayerLiveActivity.class, intent).setup().get();
        // Idling the main looper runs the work the activity posted during setup, so the player has
        // its media item before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String uri(ExoPlayerLiveActivity activity) {
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static void key(ExoPlayerLiveActivity activity, int keyCode) {
        // Calls onKeyDown directly, so the activity's own key handling is tested without the
        // window dispatching the event.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void eachCatalogueDownloadsWithItsDateAndRefusedOrOfflineStoresNothing() throws Exception {
        // Kinds 0, 1 and 2 must all succeed before the stored counts below are checked.
        assertEquals("1", download(0));
        assertEquals("1", download(1));
        assertEquals("1", download(2));
        PrefsStore store = new PrefsStore(context);
        assertEquals(3, store.getLiveByCategory("10").size());
        // An empty category id returns every live channel, six here, against three in category
        // "10".
        assertEquals(6, store.getLiveByCategory("").size());
        assertEquals(2, store.getStreams("movie", "21").size());
        assertEquals(3, store.getStreams("series", "").size());
        assertEquals(3, new JSONArray(store.sharedPreferences.getString("live_categories", "")).length());
        for (String date : new String[]{"date_tv", "date_movies", "date_series"}) {
            assertFalse(prefs.getString(date, "").isEmpty());
        }
        // Clearing date_tv first means a later empty value proves the refused and offline
        // downloads left the date unset.
        prefs.edit().putString("username", "bob").putString("password", "secret2").putString("date_tv", "").commit();
        assertEquals("0", download(0));
        TestPanel.offline();
        assertEquals("0", download(0));
        assertEquals("", prefs.getString("date_tv", ""));
    }

    @Test
    public void chosenChannelPlaysWithTitleEpgAndClock() throws Exception {
        download(0);
        // live_format 1 gives a .ts URI under /live/, and position 1 of category "10" is stream
        // 102.
        prefs.edit().putInt("live_format", 1).commit();
        ExoPlayerLiveActivity activity = openChannel("10", 1);
        assertEquals(base + "/live/alice/secret1/102.ts", uri(activity));
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals("City News", activity.titleView.getText().toString());
        // The EPG arrives after the activity starts, so the test polls until its layout is visible
        // instead of asserting at once.
        TestPanel.waitFor(() -> activity.epgLayout.getVisibility() == View.VISIBLE);
        assertEquals("Local headlines · Weather", activity.epgTitleView.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_live_clock)).getText().toString().matches("\\d\\d:\\d\\d"));
        // With format 0 and is_xui false, the URI drops the /live/ segment and ends in .m3u8.
        prefs.edit().putInt("live_format", 0).putBoolean("is_xui", false).commit();
        assertEquals(base + "/alice/secret1/101.m3u8", uri(openChannel("10", 0)));
    }

    @Test
    public void zapWrapsAtTheEndsAndLoadsTheNextPageFirst() throws Exception {
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 2);
        // Category "10" holds three channels, so next from index 2 wraps to 0 and previous from 0
        // wraps back to 2.
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals(0, AppConfig.livePosition);
        activity = openChannel("10", 0);
        key(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(2, AppConfig.livePosition);

        JSONArray many = new JSONArray();
        for (int i = 0; i < 25; i++) {
            many.put(new JSONObject().put("stream_id", 900 + i).put("name", "Ch " + i).put("category_id", "50"));
        }
        // Stores 25 live channels, ids 900 to 924, in category "50" with an empty category list,
        // enough to need a second page.
        new PrefsStore(context).setStreams("live", "[]", many.toString());
        activity = openChannel("50", 19);
        assertFalse(activity.lastPage);
        // Index 19 ends the first page, so next must fetch the following page; the list grows to
        // 25 and the position moves on to 20.
        key(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        TestPanel.waitFor(() -> AppConfig.liveChannels.size() == 25);
        assertEquals(20, AppConfig.livePosition);

        activity = openChannel("50", 3);
        activity.findViewById(R.id.ll_channels_list).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_dialog);
        // The list has to be measured and laid out before it binds rows, or
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        // The channel dialog lists only the 20 loaded channels, not all 25 stored.
        assertEquals(20, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(5, AppConfig.livePosition);
    }

    @Test
    public void favouriteTogglesForThisUserOnly() throws Exception {
        download(0);
        // A favourite row for user 99 on the same stream shows that toggling adds and removes only
        // the signed-in user's row.
        ContentValues other = new ContentValues();
        other.put("stream_id", "101");
        other.put("user_id", "99");
        ExoPlayerLiveActivity activity = openChannel("10", 0);
        DatabaseHelper db = activity.favoritesHelper;
        db.db.insert("fav_live", null, other);
        activity.favoriteButton.performClick();
        assertTrue(db.isInTable("fav_live", "101"));
        assertEquals(context.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        activity.favoriteButton.performClick();
        assertFalse(db.isInTable("fav_live", "101"));
        assertEquals(context.getString(R.string.fav_remove_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db.db, "fav_live", "user_id='99'"));
    }

    @Test
    public void controlsAspectPlaySubtitlesTracksInfoFormatAndMultiScreen() throws Exception {
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 0);
        int[] modes = {AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
                AspectRatioFrameLayout.RESIZE_MODE_FIT};
        // Each aspect click moves to the next resize mode in the order FILL, ZOOM, FIT.
        for (int mode : modes) {
            activity.findViewById(R.id.ll_aspect_ratio).performClick();
            assertEquals(mode, activity.playerView.getResizeMode());
        }
        assertEquals(1, activity.aspectMode);
        // Playback started on open, so the play button here pauses it.
        activity.playButton.performClick();
        assertFalse(activity.player.getPlayWhenReady());
        // The subtitle button toggles the text track type between disabled and enabled in the
        // track selection parameters.
        activity.subtitleButton.performClick();
        assertTrue(activity.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        activity.subtitleButton.performClick();
        assertFalse(activity.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));

        Format english = new Format();
        english.label = "English";
        english.channelCount = 2;
        Format hd = new Format();
        hd.height = 720;
        Format fullHd = new Format();
        fullHd.height = 1080;
        // One unlabelled audio format plus an English stereo one, and two video heights, 720 and
        // 1080, so each dialog has more than one choice.
        Tracks.Group audio = new Tracks.Group(new TrackGroup(C.TRACK_TYPE_AUDIO, new Format(), english));
        Tracks.Group video = new Tracks.Group(new TrackGroup(C.TRACK_TYPE_VIDEO, hd, fullHd));
        activity.player.setTracks(new Tracks(Arrays.asList(video, audio)));
        assertEquals(View.VISIBLE, activity.audioTracksButton.getVisibility());
        activity.audioTracksButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The audio row text is the label followed by the channel count, so English with 2
        // channels reads "English (2ch)".
        assertEquals("English (2ch)", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);
        assertTrue(audio.trackSelected[1]);
        activity.videoTracksButton.performClick();
        // Video dialog item 2 selects track 1, the 1080 format, and clears track 0, so the items
        // sit one place after the track indexes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(video.trackSelected[1]);
        assertFalse(video.trackSelected[0]);

        // Setting a video format and playing gives the media-info panel something to show.
        activity.player.videoFormat = fullHd;
        activity.player.setPlayWhenReady(true);
        activity.findViewById(R.id.exo_media_info).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_media).getVisibility());
        // Back first closes the open media-info panel instead of leaving the player.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_media).getVisibility());

        activity.findViewById(R.id.exo_stream_format).performClick();
        assertEquals(SettingFormatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The multi-screen button passes the current stream id, 101, to MultipleScreenActivity and
        // finishes this activity.
        activity.findViewById(R.id.ll_multiple_screen).performClick();
        Intent multi = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultipleScreenActivity.class.getName(), multi.getComponent().getClassName());
        assertEquals("101", multi.getStringExtra("stream_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pipKeepsTheChannelPlayingWhenTheScreenPauses() throws Exception {
        // The picture-in-picture feature is switched on in the shadow package manager before the
        // pip button is pressed.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 0);
        activity.findViewById(R.id.exo_pip).performClick();
        assertTrue(activity.isInPictureInPictureMode());
        // Pausing the activity while in picture-in-picture must leave playWhenReady set.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void lockLetsOnlyBackAndVolumeThroughAndUnlockPulses() throws Exception {
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 1);
        activity.findViewById(R.id.exo_lock).performClick();
        assertTrue(activity.controlsLocked);
        // While locked, next and play/pause are ignored: the position stays 1 and playback stays
        // on.
        key(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(1, AppConfig.livePosition);
        assertTrue(activity.player.getPlayWhenReady());
        // Back while locked only unlocks, so the activity is not finishing.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.controlsLocked);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.exo_lock).performClick();
        activity.findViewById(R.id.btn_unlock_player).performClick();
        // The unlock button clears the lock after a delay, which these 300 ms of looper time let
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.controlsLocked);
    }

    @Test
    public void errorShowsResetWhichReplaysTheChannel() throws Exception {
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 0);
        // A player error shows the reset button and hides next.
        activity.player.reportError(new Exception("source error"));
        assertEquals(View.VISIBLE, activity.resetButton.getVisibility());
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        activity.resetButton.performClick();
        assertEquals(View.GONE, activity.resetButton.getVisibility());
        // Reset plays the same channel again, stream 101 in the default .m3u8 form under /live/.
        assertEquals(base + "/live/alice/secret1/101.m3u8", uri(activity));
        assertTrue(activity.player.getPlayWhenReady());
        TestPanel.offline();
        // With no connection, next shows the no-internet toast and leaves the position at 0.
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals(context.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppConfig.livePosition);
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachShownIconCarriesItsWordAndAHiddenIconTakesItsWordAlong() throws Exception {
        download(0);
        ExoPlayerLiveActivity activity = openChannel("10", 1);
        // The error is raised first, so the next and previous cells are hidden when the layout is
        // measured.
        activity.player.reportError(new Exception("source error"));
        View root = activity.getWindow().getDecorView();
        // A full 1920 by 1080 layout gives every visible label a real width, which word relies on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        for (int id : new int[]{R.id.exo_lock, R.id.exo_stream_format, R.id.exo_controller_close, R.id.iv_reset,
                R.id.iv_play, R.id.iv_player_fav}) {
            View icon = activity.findViewById(id);
            // Each visible icon's label must read the same as its content description.
            assertEquals(icon.getContentDescription(), word(icon));
        }
        // Previous and next are hidden after the error, so their labels have no width and word
        // gives "".
        assertEquals("", word(activity.previousButton));
        assertEquals("", word(activity.nextButton));
    }

    /** The word under an icon, as its cell shows it: none when the cell has no width. */
    private static String word(View icon) {
        // Assumes the label is the second child of the cell that holds the icon.
        TextView label = (TextView) ((ViewGroup) icon.getParent()).getChildAt(1);
        return label.getWidth() > 0 ? label.getText().toString() : "";
    }
}
