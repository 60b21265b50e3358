/*
 * Robolectric tests for the movie and series detail screens, run against a local TestPanel server.
 * Each test seeds preferences with the server address, credentials and user id, then builds the
 * detail activity from an intent with the item's extras. It waits for loading to end before
 * checking views, started intents and database rows. Tests cover info and resume state, season
 * filter and order, starting the player, per-user favourites, the trailer dialog, the backdrop
 * gallery, and encrypted downloads with cancelling.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.datasource.DataSource;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.listener.SharedState;
import config.AppConfig;
import crypto.EncryptedDataSourceFactory;
import lantevik.streambox.utils.helper.DatabaseHelper;
import support.TestPanel;
import tasks.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    private Context context;
    private SharedPreferences prefs;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The running server's url is stored below as server_url.
        base = TestPanel.start().url();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        // commit writes synchronously, so these values are in place before any activity is built.
        prefs.edit().putString("server_url", base).putString("username", "alice").putString("password", "secret1")
                .putString("login_type", "one_ui").putLong("user_id", 1).commit();
        // downloadList is static and outlives a test, so a leftover task would show as a queued
        // download here.
        DownloadService.downloadList.clear();
    }

    @AfterClass
    public static void tearDown() {
        // Runs once after the whole class, so all tests share one server.
        TestPanel.stop();
    }

    private DetailsMovieActivity movie(String id) throws Exception {
        // Director, dates and plot asserted later are not among these extras, so they come from
        // the loaded info.
        Intent intent = new Intent(context, DetailsMovieActivity.class).putExtra("stream_id", id)
                .putExtra("stream_name", "Iron Harbor").putExtra("stream_icon", "").putExtra("stream_rating", "7.4");
        DetailsMovieActivity activity = Robolectric.buildActivity(DetailsMovieActivity.class, intent).setup().get();
        // Accepts either end of loading: a visible page, or a toast when loading fails, as in the
        // offline case where the page stays hidden.
        TestPanel.waitFor(() -> activity.pageLayout.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private DetailsSeriesActivity series(String id) throws Exception {
        Intent intent = new Intent(context, DetailsSeriesActivity.class).putExtra("series_id", id)
                .putExtra("series_name", "Harbor Lights").putExtra("series_cover", "").putExtra("series_rating", "7.9");
        DetailsSeriesActivity activity = Robolectric.buildActivity(DetailsSeriesActivity.class, intent).setup().get();
        // Ready means the shimmer is gone, user info is set, and either the episode adapter exists
        // or the empty message shows, which also covers a series with no episodes.
        TestPanel.waitFor(() -> activity.shimmerLayout.getVisibility() == View.GONE && activity.userInfo != null
                && (activity.episodeAdapter != null || activity.findViewById(R.id.tv_empty_msg).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawable(ImageView view) {
        // Drawable instances differ, so they are compared by the resource id Robolectric recorded
        // when creating them.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void pickRow(DetailsSeriesActivity activity, int row) {
        // The filter icon opens the dialog held in SharedState.dialog, and the row index picks a
        // child of its ll_users container.
        activity.findViewById(R.id.iv_filter).performClick();
        ((ViewGroup) SharedState.dialog.findViewById(R.id.ll_users)).getChildAt(row).performClick();
    }

    @Test
    public void movieInfoFillsThePageAndAStoredPositionShowsResume() throws Exception {
        // Stores a seek row for 501 whose progress value 40 comes back below as the progress bar's
        // value.
        new DatabaseHelper(context).addToSeek("movie_seek", "42000", "40", "501", "Iron Harbor");
        DetailsMovieActivity activity = movie("501");
        assertEquals("Iron Harbor", text(activity, R.id.tv_page_title));
        assertEquals("R. Vance", text(activity, R.id.tv_directed));
        assertEquals("2021-05-14", text(activity, R.id.tv_release));
        assertEquals("01:52:00", text(activity, R.id.tv_duration));
        assertEquals("A harbour pilot uncovers a smuggling ring.", text(activity, R.id.tv_plot));
        assertEquals(R.drawable.ic_star, drawable(activity.star4));
        assertEquals(R.drawable.ic_star_border, drawable(activity.star5));
        assertEquals(View.GONE, activity.shimmerLayout.getVisibility());
        assertEquals(context.getString(R.string.resume), text(activity, R.id.tv_play_movie));
        assertEquals(40, ((android.widget.ProgressBar) activity.findViewById(R.id.pr_movies)).getProgress());

        // With shimmering_details off, the check is that progressDialog is not left showing once
        // 502 has loaded.
        prefs.edit().putBoolean("shimmering_details", false).commit();
        activity = movie("502");
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(View.GONE, activity.star1.getVisibility());
        // 502 has no stored position, so the button reads play rather than resume.
        assertEquals(context.getString(R.string.play), text(activity, R.id.tv_play_movie));
        // Offline, the next load fails, so movie() returns on the toast while the page stays
        // hidden.
        TestPanel.offline();
        ShadowToast.reset();
        activity = movie("501");
        assertEquals(context.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.pageLayout.getVisibility());
    }

    @Test
    public void seriesSeasonFilterAndOrderAndTheEmptyMessage() throws Exception {
        DetailsSeriesActivity activity = series("701");
        assertEquals("Harbor Lights", text(activity, R.id.tv_page_title));
        assertEquals(5, activity.filteredEpisodes.size());
        // Row 2 selects season id 2, which narrows the five episodes to two.
        pickRow(activity, 2);
        assertEquals("2", activity.selectedSeasonId);
        assertEquals(2, activity.episodeAdapter.getItemCount());
        assertEquals("Return", activity.episodeAdapter.episodes.get(0).title);
        // episodes_order lives in a separate preferences file from the login data; the test sees
        // its effect on the next season pick.
        context.getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE).edit()
                .putBoolean("episodes_order", true).commit();
        // Row 0 brings back all five episodes, ordered by the flag so Tides comes first.
        pickRow(activity, 0);
        assertEquals(5, activity.episodeAdapter.getItemCount());
        assertEquals("Tides", activity.episodeAdapter.episodes.get(0).title);
        assertEquals(View.VISIBLE, series("999").findViewById(R.id.tv_empty_msg).getVisibility());
    }

    @Test
    public void playOpensThePlayerForTheMovieAndForAnEpisode() throws Exception {
        DetailsMovieActivity activity = movie("501");
        activity.findViewById(R.id.ll_play_movie).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("movie", play.getStringExtra("player_type"));
        assertEquals("501", play.getStringExtra("movie_id"));
        assertEquals("mp4", play.getStringExtra("movie_container"));

        DetailsSeriesActivity series = series("701");
        RecyclerView list = series.findViewById(R.id.rv_episodes);
        // Robolectric runs no layout pass by itself, so measure and layout are forced here to bind
        // the view holder for position 3.
        list.measure(0, 0);
        list.layout(0, 0, 800, 2000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        play = shadowOf(series).getNextStartedActivity();
        assertEquals("episodes", play.getStringExtra("player_type"));
        // The tapped episode reaches the player as AppConfig.episodePosition 3 into
        // AppConfig.episodes, whose entry 3 is Return.
        assertEquals(3, AppConfig.episodePosition);
        assertEquals("Return", AppConfig.episodes.get(3).title);
    }

    @Test
    public void favouritesBelongToTheSignedInUser() throws Exception {
        DetailsMovieActivity activity = movie("501");
        activity.favIcon.performClick();
        assertEquals(R.drawable.ic_favorite, drawable(activity.favIcon));
        assertEquals(context.getString(R.string.fav_success), ShadowToast.getTextOfLatestToast());
        // With user_id changed, the same movie shows as not a favourite, so favourites are kept
        // per user.
        prefs.edit().putLong("user_id", 2).commit();
        activity = movie("501");
        assertEquals(R.drawable.ic_favorite_border, drawable(activity.favIcon));
        DetailsSeriesActivity series = series("701");
        series.favIcon.performClick();
        // Two taps add and then remove the series for user 2, leaving no fav_series row for 701.
        series.favIcon.performClick();
        assertEquals(context.getString(R.string.fav_remove_success), ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = new DatabaseHelper(context);
        assertFalse(db.isInTable("fav_series", "701"));
        prefs.edit().putLong("user_id", 1).commit();
        // Back as user 1, the earlier favourite is still there, so user 2's actions did not touch
        // it.
        assertTrue(new DatabaseHelper(context).isInTable("fav_movie", "501"));
    }

    @Test
    public void trailerDialogOpensTheLinkOrClosesAsItsModesSay() throws Exception {
        DetailsMovieActivity activity = movie("501");
        activity.findViewById(R.id.ll_play_trailer).performClick();
        // The trailer button opens DialogActivity and puts the built watch link in
        // AppConfig.trailerUrl.
        Intent dialogIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", AppConfig.trailerUrl);
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.tv_dialog_link).performClick();
        Intent view = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(AppConfig.trailerUrl), view.getData());
        // Opening the link leaves the dialog open; only the close button finishes it, checked on a
        // fresh dialog.
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_dialog_open).performClick();
        assertEquals(ExoPlayerActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.tv_dialog_close).performClick();
        assertTrue(dialog.isFinishing());
        movie("502").findViewById(R.id.ll_play_trailer).performClick();
        // 502's info gives no trailer, so trailerUrl stays empty.
        assertEquals("", AppConfig.trailerUrl);
    }

    @Test
    public void imagesButtonOpensTheGalleryOfBackdrops() throws Exception {
        DetailsMovieActivity activity = movie("501");
        activity.findViewById(R.id.ll_images).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        // The gallery gets the movie's backdrop paths, two of them.
        assertEquals("/iron1.jpg", screen.items.get(0).path);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void downloadStartsOnlyOnAnAllowedNetworkAndIsStoredEncryptedWithThePlayersKey() throws Exception {
        // Granted first, so the click is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        DetailsMovieActivity activity = movie("501");
        assertEquals(View.VISIBLE, activity.downloadIcon.getVisibility());
        activity.downloadIcon.performClick();
        // With no Wi-Fi network active, the click starts no service and shows the mobile-data
        // error.
        assertEquals(null, shadowOf(activity).getNextStartedService());
        assertEquals(context.getString(R.string.err_download_mobile_off), ShadowToast.getTextOfLatestToast());
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the second click queue the download through
        // DownloadService.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.downloadIcon.performClick();
        Intent queued = shadowOf(activity).getNextStartedService();
        // Robolectric only records started services, so the service is created and given the
        // command by hand.
        Robolectric.buildService(DownloadService.class, queued).create().startCommand(0, 1);
        // The queue empties when the task ends, which waitFor polls for.
        TestPanel.waitFor(DownloadService.downloadList::isEmpty);
        File file = new DatabaseHelper(context).downloadFile("501", ".mp4");
        assertTrue(file.exists());
        // The file is read back through the encrypted data source with the key and IV given here.
        // Readable text back means it was written encrypted with those same values.
        DataSource data = new EncryptedDataSourceFactory(null, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES"),
                new IvParameterSpec("REPLACE_WITH_IV_".getBytes()), null, 26).createDataSource();
        byte[] start = new byte[10];
        data.open(Uri.fromFile(file));
        data.read(start, 0, 10);
        assertEquals("movie 501 ", new String(start, StandardCharsets.UTF_8));
        activity.refreshDownloadUi();
        assertEquals(context.getString(R.string.downloaded), text(activity, R.id.tv_download_status));
        // formatDownloadProgress clamps its input: 150 shows as 100% and -5 as 0%.
        assertEquals(context.getString(R.string.downloading) + " 100%", activity.formatDownloadProgress(150));
        assertEquals(context.getString(R.string.downloading) + " 0%", activity.formatDownloadProgress(-5));
    }

    @Test
    public void closeIconCancelsTheQueuedDownload() throws Exception {
        DetailsMovieActivity activity = movie("502");
        // Added to the static queue by hand, so the page sees 502 as downloading without the task
        // running.
        DownloadTask task = new DownloadTask(context, activity.downloadItem, () -> { });
        DownloadService.downloadList.add(task);
        activity.refreshDownloadUi();
        assertEquals(View.VISIBLE, activity.downloadCloseIcon.getVisibility());
        assertEquals(context.getString(R.string.downloading) + " 0%", text(activity, R.id.tv_download_status));
        activity.downloadCloseIcon.performClick();
        // The close icon sends DownloadService an ACTION_CANCEL intent; running that command marks
        // the task cancelled and empties the queue.
        Intent cancel = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.ACTION_CANCEL, cancel.getAction());
        Robolectric.buildService(DownloadService.class, cancel).create().startCommand(0, 1);
        assertTrue(task.cancelled);
        assertTrue(DownloadService.downloadList.isEmpty());
        // Running the cancelled task afterwards must not create the .mkv file.
        task.run();
        assertFalse(new DatabaseHelper(context).downloadFile("502", ".mkv").exists());
        activity.findViewById(R.id.iv_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Feedback starts a chooser, and the wrapped send intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
