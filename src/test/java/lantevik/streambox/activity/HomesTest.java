/*
 * Robolectric tests for the home screens: the path from splash through sign-in to the player, and
 * how each home shows data, renews catalogues and opens its tiles. setUp starts the TestPanel
 * server, signs in, turns off live and series auto update, and clears SharedState.dialog. open()
 * removes the stored catalogue dates and live streams, so a home starts with nothing downloaded.
 * Checks read text, drawable resource ids and visibility, poll background loads with
 * TestPanel.waitFor, and drive delayed work by idling the main looper. Some tests loop over HOMES
 * or ALL_HOMES, so every home type must use the same view ids.
 */
package lantevik.streambox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.nemosofts.material.SnowfallView;

import com.diamond.tv.player.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.ui.listener.SharedState;
import components.LoadCallback;
import config.AppConfig;
import fragments.CategoriesFragment;
import fragments.MoviesFragment;
import interfaces.ListLoadListener;
import lantevik.streambox.activity.ui.ChristmasActivity;
import lantevik.streambox.activity.ui.DownloadsActivity;
import lantevik.streambox.activity.ui.HalloweenActivity;
import lantevik.streambox.activity.ui.NCFunction;
import lantevik.streambox.activity.ui.ProfileActivity;
import lantevik.streambox.activity.ui.RadioActivity;
import lantevik.streambox.activity.ui.SettingsActivity;
import lantevik.streambox.activity.ui.SportsActivity;
import lantevik.streambox.activity.ui.VUIActivity;
import lantevik.streambox.activity.ui.VibeUIActivity;
import lantevik.streambox.activity.ui.light.epg.EPGActivityV;
import lantevik.streambox.activity.ui.tv_ActivityV;
import lantevik.streambox.activity.ui.vibe.catchup.CatchupActivityV;
import storage.PrefsStore;
import support.TestPanel;
import tasks.StatusCheckTask;
import util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    private Context context;
    private SharedPreferences prefs;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestPanel.start().url();
        TestPanel.signIn();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("APPLICATION_ID_sp_lantevik", Context.MODE_PRIVATE);
        // Set to 0 so opening a home does not download live and series by itself; the auto-update
        // test turns them back on.
        AppConfig.autoUpdateLive = "0";
        AppConfig.autoUpdateSeries = "0";
        // Otherwise a dialog left from an earlier test would be read by the dialog checks.
        SharedState.dialog = null;
    }

    @AfterClass
    public static void tearDown() {
        TestPanel.stop();
    }

    /**
     * HOMES leaves out VUIActivity, whose opening is checked separately with Wi-Fi and account
     * data; ALL_HOMES adds it for checks every home must pass.
     */
    private static final Class<?>[] HOMES = {SportsActivity.class, ChristmasActivity.class, HalloweenActivity.class};
    private static final Class<?>[] ALL_HOMES = {VUIActivity.class, SportsActivity.class, ChristmasActivity.class, HalloweenActivity.class};

    /** Opens a home with no catalogue date stored and no live channels. */
    @SuppressWarnings("unchecked")
    private FragmentActivity open(Class<?> home) {
        // A missing date marks a kind as never downloaded, so all three kinds start out empty.
        prefs.edit().remove("date_tv").remove("date_movies").remove("date_series").commit();
        // Live streams are removed too, so the live total starts at 0.
        new PrefsStore(context).removeStreams("live");
        return Robolectric.setupActivity((Class<FragmentActivity>) home);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static Class<?> opened(Activity activity) throws ClassNotFoundException {
        // A missing next intent throws NullPointerException here.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean asksBeforeLeaving(androidx.activity.ComponentActivity activity) {
        // Back goes through the dispatcher as a real back press would; a home must ask with a
        // dialog and not finish.
        activity.getOnBackPressedDispatcher().onBackPressed();
        return SharedState.dialog.isShowing() && !activity.isFinishing();
    }

    @Test
    public void vuiOpeningShowsTheAccountTheTotalsAndTheNoDataAlert() throws Exception {
        prefs.edit().putString("any_name", "Home").putString("exp_date", "4102444800").commit();
        // A connected Wi-Fi network makes this home show the Wi-Fi icon; the other tests see the
        // off icon.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VUIActivity home = Robolectric.setupActivity(VUIActivity.class);
        assertFalse(text(home, R.id.iv_app_date).isEmpty());
        assertEquals(R.drawable.ic_wifi, image(home, R.id.iv_wifi));
        // The name line ends with the stored any_name after a space.
        assertTrue(text(home, R.id.tv_user_name).endsWith(" Home"));
        // exp_date is shown as month name, day and year after the expiration label.
        assertEquals(context.getString(R.string.expiration) + " January 01, 2100", text(home, R.id.tv_exp_date));
        assertEquals(View.VISIBLE, visibility(home, R.id.vw_live_tv));
        assertEquals(View.VISIBLE, visibility(home, R.id.vw_movie));
        assertEquals(R.drawable.ic_file_download, image(home, R.id.iv_tv_auto_renew));
        // The no-data alert comes after a delay; idling 600 ms lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(context.getString(R.string.no_live_data), ((TextView) SharedState.dialog.findViewById(R.id.tv_exit_title)).getText().toString());
        // Yes on the alert downloads live: its overlay then hides and the renew icon turns from
        // download to repeat.
        SharedState.dialog.findViewById(R.id.tv_exit_yes).performClick();
        TestPanel.waitFor(() -> visibility(home, R.id.vw_live_tv) == View.GONE);
        assertEquals(R.drawable.ic_repeate, image(home, R.id.iv_tv_auto_renew));
        // The account check shows the same stored totals as the renew: movies and series not downloaded.
        String[] checked = new String[1];
        // The listener forwards to a LoadCallback for this home and records the success code, so
        // the wait needs both a success of 1 and the live total 6.
        LoadCallback totals = new LoadCallback(home, 0);
        new StatusCheckTask(new ListLoadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(ArrayList itemList, String success) {
                totals.onEnd(itemList, success);
                checked[0] = success;
            }
        }, base, AppConstants.encodeCredentials("alice", "secret1")).execute();
        // 6 is the live count stored by the download above.
        TestPanel.waitFor(() -> "1".equals(checked[0]) && text(home, R.id.tv_total_live).equals("6"));
        assertEquals("0", text(home, R.id.tv_total_movies));
        assertEquals("0", text(home, R.id.tv_total_serials));

        // Offline, a new home still shows the stored live total with the off icon, and no toast
        // appears.
        TestPanel.offline();
        ShadowToast.reset();
        VUIActivity offline = Robolectric.setupActivity(VUIActivity.class);
        assertEquals(R.drawable.ic_wifi_off, image(offline, R.id.iv_wifi));
        TestPanel.waitFor(() -> text(offline, R.id.tv_total_live).equals("6"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vuiAutoUpdateRunsOnceAndAnOpenHomeFollowsClearedDataAndThemeChanges() throws Exception {
        // Both flags at 1 make the home update live and series on open; reading them back as 0
        // shows each is cleared, so the update runs only once.
        AppConfig.autoUpdateLive = "1";
        AppConfig.autoUpdateSeries = "1";
        ActivityController<VUIActivity> controller = Robolectric.buildActivity(VUIActivity.class).setup();
        VUIActivity home = controller.get();
        assertEquals("0", AppConfig.autoUpdateLive);
        assertEquals("0", AppConfig.autoUpdateSeries);
        TestPanel.waitFor(() -> !prefs.getString("date_tv", "").isEmpty() && !prefs.getString("date_series", "").isEmpty()
                && visibility(home, R.id.pb_serials) == View.GONE && visibility(home, R.id.vw_live_tv) == View.GONE);
        // Only live and series updated, so the movie date stays empty.
        assertTrue(prefs.getString("date_movies", "").isEmpty());

        SettingClearDataActivity clear = Robolectric.setupActivity(SettingClearDataActivity.class);
        // clearData drops the live data and date_tv; pause and resume make the open home show the
        // live overlay again.
        clear.clearData("live", "date_tv");
        TestPanel.waitFor(() -> prefs.getString("date_tv", "").isEmpty());
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(home, R.id.vw_live_tv));

        // After a theme change, recreateActivity is false again once the home has resumed.
        Robolectric.setupActivity(SettingUIActivity.class).applyTheme(false, 1);
        controller.pause().resume();
        assertFalse(AppConfig.recreateActivity);
    }

    @Test
    public void vibePagerMenuHighlightProfileNotificationsAndBack() throws Exception {
        VibeUIActivity home = Robolectric.setupActivity(VibeUIActivity.class);
        // The pages are movies, live and series, in that order, checked through the fragments the
        // manager holds.
        assertEquals(3, home.viewPager.getAdapter().getCount());
        Fragment[] pages = home.getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        assertTrue(pages[0] instanceof MoviesFragment);
        assertEquals("live", ((CategoriesFragment) pages[1]).kind);
        assertEquals("series", ((CategoriesFragment) pages[2]).kind);
        assertEquals(R.drawable.focused_menu_active, background(home, R.id.btn_menu_movies));
        home.findViewById(R.id.btn_menu_live).performClick();
        // The highlighted menu button follows the current page whether it changes by a click or by
        // setCurrentItem; the previous button reverts to focused_menu.
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(R.drawable.focused_menu_active, background(home, R.id.btn_menu_live));
        home.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.focused_menu_active, background(home, R.id.btn_menu_series));
        assertEquals(R.drawable.focused_menu, background(home, R.id.btn_menu_live));

        home.findViewById(R.id.iv_profile).performClick();
        assertEquals(ProfileActivity.class, opened(home));
        home.findViewById(R.id.iv_notifications).performClick();
        // Idle so the sheet's fragment transaction commits before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(NCFunction.TAG));
        assertTrue(asksBeforeLeaving(home));
    }

    @Test
    public void fullPathFromTheStartThroughSignInAndTheHomeToThePlayer() throws Exception {
        // With preferences cleared there is no saved login, so the splash must lead to the sign-in
        // choice.
        prefs.edit().clear().commit();
        TestPanel.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TestPanel.waitFor(splash::isFinishing);
        SelectSignInActivity ways = Robolectric.buildActivity(SelectSignInActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Choice 0 is the form that opens SignInActivity.
        ways.onSelect(0);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(ways).getNextStartedActivity()).setup().get();
        ((EditText) signIn.findViewById(R.id.et_any_name)).setText("Home");
        ((EditText) signIn.findViewById(R.id.et_user_name)).setText("alice");
        ((EditText) signIn.findViewById(R.id.et_login_password)).setText("secret1");
        signIn.findViewById(R.id.ll_btn_add).performClick();
        // Sign-in finishes itself when done and starts the home.
        TestPanel.waitFor(signIn::isFinishing);

        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(VUIActivity.class.getName(), next.getComponent().getClassName());
        VUIActivity home = Robolectric.buildActivity(VUIActivity.class, next).setup().get();
        // A long press downloads movies without opening a screen, so the later click finds data.
        home.findViewById(R.id.select_movie).performLongClick();
        TestPanel.waitFor(() -> visibility(home, R.id.vw_movie) == View.GONE);
        home.findViewById(R.id.select_movie).performClick();

        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestPanel.waitFor(() -> !movies.loading && !movies.movies.isEmpty());
        ((app.ui.listener.SelectHandler) movies.movieAdapter.listener).onSelect(0);
        // Details are opened for a result, so the check reads getNextStartedActivityForResult.
        Intent detailsIntent = shadowOf(movies).getNextStartedActivityForResult().intent;
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, detailsIntent).setup().get();
        TestPanel.waitFor(() -> text(details, R.id.tv_page_title).equals(movies.movies.get(0).name));
        details.findViewById(R.id.ll_play_movie).performClick();

        Intent play = shadowOf(details).getNextStartedActivity();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        // The URL starts with base/movie/user/password/streamId; whatever follows is not checked,
        // hence startsWith.
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString().startsWith(base + "/movie/alice/secret1/" + movies.movies.get(0).streamId));
    }

    @Test
    public void eachHomeIsReachedThroughTheStartWithItsTheme() throws Exception {
        Class<?>[] homes = {VUIActivity.class, VibeUIActivity.class, SportsActivity.class, ChristmasActivity.class, HalloweenActivity.class};
        int[] themes = {1, 2, 3, 6, 7};
        try {
            for (int i = 0; i < homes.length; i++) {
                // The server's JSON is shared and changeable; is_theme decides which home the
                // splash starts, here 1, 2, 3, 6 and 7 for the homes in order.
                TestPanel.server.data.getJSONObject("app_details").put("is_theme", themes[i]);
                SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
                TestPanel.waitFor(splash::isFinishing);
                assertEquals(homes[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // Reset in finally so later tests get VUIActivity even after a failed assertion.
            TestPanel.server.data.getJSONObject("app_details").put("is_theme", 1);
        }
    }

    @Test
    public void openingShowsTheDateTheTotalsTheOverlaysAndTheNoDataAlert() throws Exception {
        for (Class<?> type : HOMES) {
            FragmentActivity home = open(type);
            assertFalse(text(home, R.id.iv_app_date).isEmpty());
            // With no Wi-Fi network set, these homes show the off icon.
            assertEquals(R.drawable.ic_wifi_off, image(home, R.id.iv_wifi));
            assertEquals(View.VISIBLE, visibility(home, R.id.vw_live_tv));
            assertEquals(View.VISIBLE, visibility(home, R.id.vw_serials));
            // Live and series totals read 0 because open() cleared their data.
            TestPanel.waitFor(() -> text(home, R.id.tv_total_live).equals("0") && text(home, R.id.tv_total_serials).equals("0"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(context.getString(R.string.no_live_data), ((TextView) SharedState.dialog.findViewById(R.id.tv_exit_title)).getText().toString());
            SharedState.dialog.findViewById(R.id.tv_exit_yes).performClick();
            // The progress bar shows while the live download runs and hides with the overlay.
            assertEquals(View.VISIBLE, visibility(home, R.id.pb_live_tv));
            TestPanel.waitFor(() -> visibility(home, R.id.vw_live_tv) == View.GONE);
            assertEquals(View.GONE, visibility(home, R.id.pb_live_tv));
            // 6 is the live channel count after the download.
            TestPanel.waitFor(() -> text(home, R.id.tv_total_live).equals("6"));
        }
    }

    @Test
    public void renewRowsAndLongPressesDownloadThatKindAndOfflineShowsTheToast() throws Exception {
        for (Class<?> type : ALL_HOMES) {
            FragmentActivity home = open(type);
            // Each renew row downloads only its own kind and shows a progress bar until done.
            home.findViewById(R.id.ll_movie_auto_renew).performClick();
            assertEquals(View.VISIBLE, visibility(home, R.id.pb_movie));
            TestPanel.waitFor(() -> visibility(home, R.id.vw_movie) == View.GONE && visibility(home, R.id.pb_movie) == View.GONE);
            // The label is last_updated, a space, then the stored date_movies.
            assertEquals(context.getString(R.string.last_updated) + " " + prefs.getString("date_movies", ""), text(home, R.id.tv_movie_auto_renew));
            TestPanel.waitFor(() -> text(home, R.id.tv_total_movies).equals("5"));
            home.findViewById(R.id.select_serials).performLongClick();
            TestPanel.waitFor(() -> visibility(home, R.id.vw_serials) == View.GONE);
            // A long press only downloads; no screen is started.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        TestPanel.offline();
        for (Class<?> type : ALL_HOMES) {
            FragmentActivity home = open(type);
            ShadowToast.reset();
            home.findViewById(R.id.ll_tv_auto_renew).performClick();
            // Offline, renew stops before starting: no progress bar, only the not-connected toast.
            assertEquals(View.GONE, visibility(home, R.id.pb_live_tv));
            assertEquals(context.getString(R.string.err_internet_not_connected), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void tilesAndIconsOpenTheirScreensAndBackAsks() throws Exception {
        int[] tiles = {R.id.select_live, R.id.select_movie, R.id.select_serials, R.id.select_epg, R.id.select_multiple_screen,
                R.id.select_catch_up, R.id.iv_radio, R.id.iv_file_download, R.id.iv_profile, R.id.iv_settings};
        Class<?>[] screens = {tv_ActivityV.class, MovieActivity.class, SeriesActivity.class, EPGActivityV.class, MultipleScreenActivity.class,
                CatchupActivityV.class, RadioActivity.class, DownloadsActivity.class, ProfileActivity.class, SettingsActivity.class};
        for (Class<?> type : ALL_HOMES) {
            FragmentActivity home = open(type);
            for (int i = 0; i < tiles.length; i++) {
                // tiles[i] must open screens[i] on every home.
                home.findViewById(tiles[i]).performClick();
                assertEquals(screens[i], opened(home));
            }
            home.findViewById(R.id.iv_profile_re).performClick();
            // iv_profile_re opens a link through ACTION_VIEW.
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
            home.findViewById(R.id.iv_notifications).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag(NCFunction.TAG));
            assertTrue(asksBeforeLeaving(home));
            // The exit dialog is dismissed so the next home starts without one.
            SharedState.dismissDialog();
        }
        // Turning off is_download and is_radio hides those two icons on every home.
        prefs.edit().putBoolean("is_download", false).putBoolean("is_radio", false).commit();
        for (Class<?> type : ALL_HOMES) {
            FragmentActivity plain = open(type);
            assertEquals(View.GONE, visibility(plain, R.id.iv_file_download));
            assertEquals(View.GONE, visibility(plain, R.id.iv_radio));
        }
    }

    @Test
    public void sportsPostersChristmasSnowfallAndHalloweenStartup() throws Exception {
        FragmentActivity sports = open(SportsActivity.class);
        LinearLayout posters = sports.findViewById(R.id.ll_posters);
        // Posters load from the server; their content descriptions carry the poster titles in
        // order.
        TestPanel.waitFor(() -> posters.getChildCount() == 2);
        assertEquals("Derby night", posters.getChildAt(0).getContentDescription());
        assertEquals("Grand prix", posters.getChildAt(1).getContentDescription());

        ActivityController<ChristmasActivity> controller = Robolectric.buildActivity(ChristmasActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // A fixed 1280x720 size gives the snowfall view bounds to animate in during the 500 ms
        // idle.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SnowfallView snow = controller.get().findViewById(R.id.view_snow_fall);
        assertEquals(View.VISIBLE, snow.getVisibility());
        assertTrue(snow.snowflakes.stream().allMatch(particle -> particle.falling));
        prefs.edit().putBoolean("switch_snow_fall", false).commit();
        // With isUpdateDates true, the resume reads switch_snow_fall again: the view hides and
        // every flake stops.
        AppConfig.isUpdateDates = true;
        controller.pause().resume();
        assertEquals(View.GONE, snow.getVisibility());
        assertFalse(snow.snowflakes.stream().anyMatch(particle -> particle.falling));

        HalloweenActivity halloween = (HalloweenActivity) open(HalloweenActivity.class);
        // Halloween requests sensor landscape on start.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, halloween.getRequestedOrientation());
    }
}
