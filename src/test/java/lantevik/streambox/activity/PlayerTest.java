/*
 * Runs ExoPlayerActivity under Robolectric for each player_type extra (movie, single, local,
 * episodes, download). It checks the URL built from the stored credentials, resume and saving of
 * positions, key handling, overlays, picture-in-picture, casting and reading an encrypted
 * download. setUp commits the server, user, password and login type to the app's preference file
 * before each test, so every built URL has the form SERVER/type/user/password/id.extension. open
 * builds the activity from alternating key/value extras and drains the main looper, so posted work
 * finishes before assertions. uri and key read the loaded media item and send a single key-down.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import config.AppConfig;
import crypto.EncryptedDataSourceFactory;
import lantevik.streambox.utils.helper.DatabaseHelper;
import model.Episode;
import model.VodItem;
import support.TestPanel;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Stored as server_url; every network URL these tests expect starts with it, for example
     * SERVER + "/movie/alice/secret1/501.mp4".
     */
    private static final String SERVER = "http://tv.example.com:8080";
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same preference file the app reads. commit() writes at once, so the values exist
        // before any activity is built.
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        prefs.edit().putString("server_url", SERVER).putString("username", "alice").putString("password", "secret1")
                .putString("login_type", "one_ui").commit();
    }

    /**
     * extras must alternate key then value. An odd count throws ArrayIndexOutOfBoundsException
     * when it reads extras[i + 1].
     */
    private ActivityController<ExoPlayerActivity> open(String... extras) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Throws NullPointerException when nothing is loaded, so tests that expect no media check
     * getCurrentMediaItem() for null instead.
     */
    private static String uri(ExoPlayerActivity activity) {
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * Sends only ACTION_DOWN and returns whether onKeyDown consumed the key.
     */
    private static boolean key(ExoPlayerActivity activity, int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void movieResumesItsPositionAndLeavingStoresItAndTheRecentList() {
        DatabaseHelper db = new DatabaseHelper(context);
        // Seeds a resume point of 42000 ms for movie 501 and one recent entry for another movie.
        // With movie_limit at 1, the exit later leaves a single recent row, and it is 501.
        db.addToSeek("movie_seek", "42000", "40", "501", "Iron Harbor");
        db.addToRecent("recent_movie", new VodItem("Older", "777", "", "5", "", ""), 20);
        prefs.edit().putInt("movie_limit", 1).commit();
        ActivityController<ExoPlayerActivity> controller = open("player_type", "movie", "movie_id", "501",
                "movie_title", "Iron Harbor", "movie_container", "mp4", "movie_rating", "7.4");
        ExoPlayerActivity activity = controller.get();
        assertEquals(SERVER + "/movie/alice/secret1/501.mp4", uri(activity));
        assertEquals("Iron Harbor", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
        // Playback starts at the stored 42000 ms and is already set to play.
        assertEquals(42000, activity.player.getCurrentPosition());
        assertTrue(activity.player.getPlayWhenReady());
        // Sets the position to 50000 of a 100000 ms duration, then runs pause, stop and destroy.
        // Leaving writes 50000 back under movie_seek for id 501 and its title.
        activity.player.setDuration(100_000);
        activity.player.seekTo(50_000, 0, false);
        controller.pause().stop().destroy();
        assertEquals(50000, db.getSeekPosition("movie_seek", "501", "Iron Harbor"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db.db, "recent_movie"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db.db, "recent_movie", "stream_id='501'"));
    }

    @Test
    public void singleUrlPlaysAndAMissingUrlOrNoNetworkPlaysNothing() {
        ExoPlayerActivity activity = open("player_type", "single", "video_name", "Cam",
                "video_url", "http://cams.example.com/live.m3u8").get();
        assertEquals("http://cams.example.com/live.m3u8", uri(activity));
        // Type "local" with no video_url shows the missing-URL toast and loads no media item.
        activity = open("player_type", "local").get();
        assertEquals("Missing video url", ShadowToast.getTextOfLatestToast());
        assertNull(activity.player.getCurrentMediaItem());
        // Offline, even a valid single URL is refused with the no-internet toast, and nothing is
        // loaded.
        TestPanel.offline();
        activity = open("player_type", "single", "video_url", "http://cams.example.com/live.m3u8").get();
        assertEquals(context.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(activity.player.getCurrentMediaItem());
    }

    @Test
    public void tapInTheSingleStreamListOpensThePlayer() {
        new DatabaseHelper(context).addSingleStream("Cam", "http://cams.example.com/live.m3u8");
        SingleStreamActivity list = Robolectric.setupActivity(SingleStreamActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player is built from the exact intent the list click started, which shows the extras
        // it carries are enough to rebuild the same URL.
        assertEquals("http://cams.example.com/live.m3u8", uri(Robolectric.buildActivity(ExoPlayerActivity.class, next).setup().get()));
    }

    @Test
    public void episodesPlayFromTheListAndSkipNextAndLeavingStoresTheEpisode() {
        // AppConfig.episodes and episodePosition are static and shared across tests, so they are
        // reset here before the player reads them.
        AppConfig.episodes.clear();
        AppConfig.episodes.addAll(Arrays.asList(new Episode("7011", "Arrival", "mp4", "1"),
                new Episode("7012", "Storm", "mkv", "1"), new Episode("7013", "Lighthouse", "mp4", "1")));
        AppConfig.episodePosition = 0;
        ActivityController<ExoPlayerActivity> controller = open("player_type", "episodes");
        ExoPlayerActivity activity = controller.get();
        // Episode URLs use the /series/ path and each episode's own container: 7011.mp4 here,
        // 7012.mkv after skip-next.
        assertEquals(SERVER + "/series/alice/secret1/7011.mp4", uri(activity));
        assertEquals("Arrival", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
        activity.findViewById(R.id.exo_skip_next).performClick();
        assertEquals(SERVER + "/series/alice/secret1/7012.mkv", uri(activity));
        activity.findViewById(R.id.exo_episodes).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_dialog);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The dialog list needs a forced 400×1000 layout to create holders. Tapping position 2
        // hides the list and switches to Lighthouse.
        list.measure(0, 0);
        list.layout(0, 0, 400, 1000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Lighthouse", activity.title);
        // Skip-next on the last episode leaves episodePosition at 2, with no wrap-around and no
        // index past the end.
        activity.findViewById(R.id.exo_skip_next).performClick();
        assertEquals(2, AppConfig.episodePosition);
        controller.pause().stop().destroy();
        // After exit, epi_seek holds exactly one row, and the stored position for the last
        // episode, 7013, is 0.
        assertEquals(0, new DatabaseHelper(context).getSeekPosition("epi_seek", "7013", "Lighthouse"));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(new DatabaseHelper(context).db, "epi_seek"));
    }

    @Test
    public void keysToggleSeekWithinTheDurationAndStepTheVolume() {
        ExoPlayerActivity activity = open("player_type", "single", "video_url", "http://v.example.com/a.mp4").get();
        // PLAY_PAUSE is consumed and pauses, and DPAD_CENTER toggles playback back on.
        assertTrue(key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(activity.player.getPlayWhenReady());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.player.getPlayWhenReady());
        activity.player.setDuration(60_000);
        // Seeks step by 10000 ms and stay within 0 to the duration. LEFT at 0 stays at 0, RIGHT
        // gives 10000, and FAST_FORWARD from 55000 stops at 60000 instead of 65000.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, activity.player.getCurrentPosition());
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(10_000, activity.player.getCurrentPosition());
        activity.player.seekTo(55_000, 0, false);
        key(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(60_000, activity.player.getCurrentPosition());

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume up from max − 1 reaches max. Once a LoudnessEnhancer is attached, a further up
        // press at max raises playerView.boostLevel to 1 instead. Volume down first drops the
        // boost back to 0 and only then lowers the system volume to max − 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.loudnessEnhancer = new android.media.audiofx.LoudnessEnhancer(activity.player.getAudioSessionId());
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(1, activity.playerView.boostLevel);
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, activity.playerView.boostLevel);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void lockBlocksKeysUntilBackAndBackClosesOverlaysBeforeLeaving() {
        ExoPlayerActivity activity = open("player_type", "single", "video_url", "http://v.example.com/a.mp4").get();
        // Locking sets isLocked and shows the lock overlay. While locked, PLAY_PAUSE is ignored,
        // so playback continues.
        activity.findViewById(R.id.exo_lock).performClick();
        assertTrue(activity.isLocked);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_lock_overlay).getVisibility());
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(activity.player.getPlayWhenReady());
        // BACK while locked only unlocks; the activity does not finish.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity.isLocked);
        assertFalse(activity.isFinishing());

        // Media info with no video format yet shows the please-wait toast. Once a 1920×1080 format
        // is set, the info text starts with "1920 x 1080".
        activity.findViewById(R.id.exo_media_info).performClick();
        assertEquals(context.getString(R.string.please_wait_a_minute), ShadowToast.getTextOfLatestToast());
        Format video = new Format();
        video.width = 1920;
        video.height = 1080;
        activity.player.videoFormat = video;
        activity.findViewById(R.id.exo_media_info).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.text_info_video)).getText().toString().startsWith("1920 x 1080"));
        // BACK closes the media panel first, and the activity keeps running.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_media).getVisibility());
        assertFalse(activity.isFinishing());

        // Resize cycles through three modes starting from FIT: one click gives FILL, and two more
        // return to FIT.
        activity.findViewById(R.id.exo_resize).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        activity.findViewById(R.id.exo_resize).performClick();
        activity.findViewById(R.id.exo_resize).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());
        // With no lock or panel open, BACK finishes the activity. BACK thus closes overlays one at
        // a time before leaving.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pipWhereSupportedAndCastLoadsTheMediaIntoTheSession() {
        // The PiP button appears only when the package manager reports the picture-in-picture
        // feature, so the feature is switched on before opening.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<ExoPlayerActivity> controller = open("player_type", "movie", "movie_id", "502",
                "movie_title", "Night Runner", "movie_container", "mkv");
        ExoPlayerActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exo_pip).getVisibility());
        activity.findViewById(R.id.exo_pip).performClick();
        assertTrue(activity.isInPictureInPictureMode());
        // Pausing the activity while in picture-in-picture keeps playWhenReady true, so playback
        // goes on in the small window.
        controller.pause();
        assertTrue(activity.player.getPlayWhenReady());
        controller.resume();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.media_route_button).getVisibility());
        // Starting a cast session loads the movie's network URL, with content type
        // video/x-matroska for the mkv container.
        CastSession session = CastContext.getSharedInstance(activity).getSessionManager().startSession();
        assertEquals(SERVER + "/movie/alice/secret1/502.mkv", session.getRemoteMediaClient().loadedMedia.contentId);
        assertEquals("video/x-matroska", session.getRemoteMediaClient().loadedMedia.contentType);
        // A local file path hides the cast route button.
        assertEquals(View.GONE, open("player_type", "local", "video_url", "/sdcard/a.mp4").get()
                .findViewById(R.id.media_route_button).getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void tvBoxHidesCastLockAndBackButton() {
        // The television qualifier makes the activity hide the cast, lock and back buttons.
        ExoPlayerActivity activity = open("player_type", "single", "video_url", "http://v.example.com/a.mp4").get();
        assertEquals(View.GONE, activity.findViewById(R.id.media_route_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.exo_lock).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.back_player).getVisibility());
    }

    @Test
    public void downloadedFileIsReadThroughTheDecryptingSource() throws Exception {
        byte[] plain = "frame data of a downloaded movie".getBytes(StandardCharsets.UTF_8);
        // CTR mode with no padding keeps the ciphertext the same length as the plaintext, so the
        // read buffer is sized from plain. The round trip only matches if the factory's source
        // decrypts with this same algorithm, key and IV.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"),
                new IvParameterSpec("REPLACE_WITH_IV_".getBytes()));
        File file = new File(context.getFilesDir(), "501.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cipher.doFinal(plain));
        }
        // Going offline first shows that a "download" file plays without the network check that
        // blocks "single".
        TestPanel.offline();
        ExoPlayerActivity activity = open("player_type", "download", "video_url", file.getPath()).get();
        assertEquals(file.getPath(), uri(activity));
        ProgressiveMediaSource source = (ProgressiveMediaSource) activity.player.getMediaSource();
        assertTrue(source.dataSourceFactory instanceof EncryptedDataSourceFactory);
        DataSource data = source.dataSourceFactory.createDataSource();
        data.open(Uri.fromFile(file));
        byte[] read = new byte[plain.length];
        int n = 0;
        // read may return fewer bytes than requested, so the loop continues until the buffer is
        // full.
        while (n < read.length) {
            n += data.read(read, n, read.length - n);
        }
        data.close();
        assertArrayEquals(plain, read);
    }
}
