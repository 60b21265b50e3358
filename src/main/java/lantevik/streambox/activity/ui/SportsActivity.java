/*
 * Builds a landscape home screen with three sections (live TV, movies, series), each owning an
 * auto-renew row, a progress bar, a shimmer, a total-count label and a main-thread Handler.
 * onCreate looks up the views, attaches listener objects that receive this activity, and renders
 * each section's saved date through updateDateStatus. When online, it also starts a status check,
 * a poster load and the live or series refresh that static AppConfig flags ask for. loadLiveTv,
 * loadMovies and loadSerials start downloads whose listeners get the activity back. onResume
 * reacts to static AppConfig flags that other screens set, and showDialog and dismissDialog guard
 * the shared progress dialog.
 */
package lantevik.streambox.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.activity.EdgeToEdge;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import storage.PrefsStore;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;

import device.PhoneSetup;
import tasks.PosterLoader;
import tasks.StartupRunnable;

import views.ViewInflater;

import listeners.InsetsListener;
import listeners.SportsClickListener;
import listeners.SportsDialogCallback;
import listeners.SportsLiveListener;
import listeners.SportsLongClickListener;
import listeners.SportsMediaListener;
import listeners.SportsProgressRunnable;
import listeners.StatsTask;

import androidx.core.view.ViewCompat;

import config.AppConfig;

import push.PermissionContinuation;
import push.NotificationPermission;

import app.ui.listener.SharedState;

import tasks.StatusCheckTask;
import tasks.DataDownloadTask;

import util.AppConstants;

import window.WindowHelper;

import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

public class SportsActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    // Live TV
    public TextView tvAutoRenewText;
    public ImageView tvAutoRenewIcon;
    public ShimmerEffects liveShimmer;
    public ProgressBar liveProgressBar;
    public TextView totalLiveText;
    /**
     * Posts to the main looper, so the runnables it runs may touch views; it carries both the live
     * refresh runnable and the startup runnable, and onDestroy clears its queue.
     */
    public final Handler liveHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 0 together with the live progress bar before the live refresh runnable is posted.
     */
    public int liveProgress = 0;

    // Movie
    public TextView movieAutoRenewText;
    public ImageView movieAutoRenewIcon;
    public ShimmerEffects movieShimmer;
    public ProgressBar movieProgressBar;
    public TextView totalMoviesText;
    public final Handler movieHandler = new Handler(Looper.getMainLooper());
    public int movieProgress = 0;

    // Serials
    public TextView seriesAutoRenewText;
    public ImageView seriesAutoRenewIcon;
    public ShimmerEffects serialsShimmer;
    public ProgressBar serialsProgressBar;
    public TextView totalSerialsText;
    public final Handler serialsHandler = new Handler(Looper.getMainLooper());
    public int serialsProgress = 0;

    public PrefsStore themeHelper;
    public AppPreferences appPreferences;
    public DatabaseHelper databaseHelper;
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_themes_sports;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
        // Landscape is forced on every device, phone or TV box alike.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // All findViewById lookups below come after this call, so they depend on the views
        // existing once the base class has finished creating.
        super.onCreate(savedInstanceState);

        // Edge-to-edge is turned on before the insets listener is attached to theme_ui, so that
        // listener is the one that handles the system-bar insets.
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_ui), new InsetsListener(3));

        WindowHelper.applyLayout(this);

        WindowHelper.applySystemBars(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        appPreferences = new AppPreferences(this, 2);
        databaseHelper = new DatabaseHelper(this);
        themeHelper = new PrefsStore(this);

        progressDialog = new ProgressDialog(this, Boolean.TRUE);

        tvAutoRenewText = findViewById(R.id.tv_tv_auto_renew);
        movieAutoRenewText = findViewById(R.id.tv_movie_auto_renew);
        seriesAutoRenewText = findViewById(R.id.tv_series_auto_renew);

        tvAutoRenewIcon = findViewById(R.id.iv_tv_auto_renew);
        movieAutoRenewIcon = findViewById(R.id.iv_movie_auto_renew);
        seriesAutoRenewIcon = findViewById(R.id.iv_series_auto_renew);

        totalSerialsText = findViewById(R.id.tv_total_serials);
        totalMoviesText = findViewById(R.id.tv_total_movies);
        totalLiveText = findViewById(R.id.tv_total_live);

        liveShimmer = findViewById(R.id.shimmer_view_live);
        movieShimmer = findViewById(R.id.shimmer_view_movie);
        serialsShimmer = findViewById(R.id.shimmer_view_serials);

        liveProgressBar = findViewById(R.id.pb_live_tv);
        movieProgressBar = findViewById(R.id.pb_movie);
        serialsProgressBar = findViewById(R.id.pb_serials);

        ImageView ivWifi = findViewById(R.id.iv_wifi);
        // The Wi-Fi icon is set once here and not refreshed later in this class.
        AppConstants.updateWifiIcon(ivWifi, this);

        TextView ivAppDate = findViewById(R.id.iv_app_date);
        // The pattern gives an abbreviated weekday, the day without a leading zero, an abbreviated
        // month and a four-digit year, in the device's default locale.
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            ivAppDate.setText(simpleDateFormat.format(calendar.getTime()));
        } catch (Exception e) {
            // The date label stays empty if formatting fails
        }

        // The download button is hidden when downloads are off; its click listener is still
        // attached below, but a GONE view receives no clicks.
        if (!appPreferences.isDownloadEnabled()) {
            findViewById(R.id.iv_file_download).setVisibility(View.GONE);
        }

        // Compared through Boolean.FALSE.equals, so a null result leaves the radio button visible.
        if (Boolean.FALSE.equals(appPreferences.isRadioEnabled())) {
            findViewById(R.id.iv_radio).setVisibility(View.GONE);
        }

        // Each SportsClickListener receives this activity and an integer code, and every button
        // gets its own code.
        findViewById(R.id.iv_notifications).setOnClickListener(new SportsClickListener(this, 4));

        findViewById(R.id.iv_file_download).setOnClickListener(new SportsClickListener(this, 9));
        findViewById(R.id.iv_profile).setOnClickListener(new SportsClickListener(this, 10));
        findViewById(R.id.iv_profile_re).setOnClickListener(new SportsClickListener(this, 11));
        findViewById(R.id.iv_settings).setOnClickListener(new SportsClickListener(this, 12));

        findViewById(R.id.select_live).setOnClickListener(new SportsClickListener(this, 13));
        findViewById(R.id.select_movie).setOnClickListener(new SportsClickListener(this, 14));
        findViewById(R.id.select_serials).setOnClickListener(new SportsClickListener(this, 0));
        findViewById(R.id.select_epg).setOnClickListener(new SportsClickListener(this, 1));
        findViewById(R.id.select_multiple_screen).setOnClickListener(new SportsClickListener(this, 2));
        findViewById(R.id.select_catch_up).setOnClickListener(new SportsClickListener(this, 7));
        findViewById(R.id.iv_radio).setOnClickListener(new SportsClickListener(this, 8));

        findViewById(R.id.ll_tv_auto_renew).setOnClickListener(new SportsClickListener(this, 3));
        findViewById(R.id.ll_movie_auto_renew).setOnClickListener(new SportsClickListener(this, 5));
        findViewById(R.id.ll_series_auto_renew).setOnClickListener(new SportsClickListener(this, 6));

        // Handle long-click events
        findViewById(R.id.select_live).setOnLongClickListener(new SportsLongClickListener(this, 0));
        findViewById(R.id.select_movie).setOnLongClickListener(new SportsLongClickListener(this, 1));
        findViewById(R.id.select_serials).setOnLongClickListener(new SportsLongClickListener(this, 2));

        // Every updateDateStatus call ends by starting a StatsTask, so these three lines start
        // three StatsTask runs during creation.
        Boolean isDateLiveEmpty = ViewInflater.isDateEmpty(appPreferences, "date_tv");
        updateDateStatus(isDateLiveEmpty, "date_tv", true);
        updateDateStatus(appPreferences.getString("date_movies").isEmpty(), "date_movies", true);
        updateDateStatus(appPreferences.getString("date_series").isEmpty(), "date_series", true);

        // The status check is skipped offline; the request carries the stored server URL and the
        // user name and password encoded by AppConstants.
        if (NetworkUtils.isConnected(this)) {
            new StatusCheckTask(
                    new SportsLiveListener(this, 1),
                    appPreferences.getServerUrl(),
                    AppConstants.encodeCredentials(
                            appPreferences.getUserName(),
                            appPreferences.getPassword())
            ).execute();
        }

        // The static flag is reset to "0" before any work so the refresh runs only once, even when
        // the activity is created again. Only live and series have such a flag in this method.
        if (AppConfig.autoUpdateLive.equals("1")) {
            try {
                AppConfig.autoUpdateLive = "0";
                // The progress bar and the section overlays are shown before the runnable starts,
                // so the user sees the section busy right away.
                liveProgressBar.setVisibility(View.VISIBLE);
                liveProgress = 0;
                liveProgressBar.setProgress(0);
                findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                // Scheduled 10 ms later on liveHandler, so onDestroy's removeCallbacksAndMessages
                // cancels it if the activity ends first.
                liveHandler.postDelayed(new SportsProgressRunnable(this, 2), 10);
            } catch (Exception e) {
                // The live refresh is skipped on failure
            }
        }
        if (AppConfig.autoUpdateSeries.equals("1")) {
            try {
                AppConfig.autoUpdateSeries = "0";
                serialsProgressBar.setVisibility(View.VISIBLE);
                serialsProgress = 0;
                serialsProgressBar.setProgress(0);
                findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                // Scheduled on serialsHandler, which onDestroy also clears.
                serialsHandler.postDelayed(new SportsProgressRunnable(this, 3), 10);
            } catch (Exception e) {
                // The series refresh is skipped on failure
            }
        }

        if (NetworkUtils.isConnected(this)) {
            // Posters are requested only when connected; the URL is built for the "get_poster"
            // action and the "sports_ui" screen.
            new PosterLoader(new SportsMediaListener(this, 1),
                    new AdManager(this).buildUrl("get_poster", "sports_ui", "", "", "")).execute();
        }

        // Runs 600 ms after creation on liveHandler, so it is dropped if the activity is destroyed
        // within that window.
        liveHandler.postDelayed(new StartupRunnable(this, 10), 600);

        // Phone-only setup: TV boxes skip PhoneSetup and every ad load.
        if (!DeviceUtils.isTvBox(this)) {
            new PhoneSetup(this).start();

            // A single rewarded ad is preloaded when any one of the five reward flags is on.
            if (AppConfig.isRewardLive || AppConfig.isRewardMovies || AppConfig.isRewardSeries
                    || AppConfig.isRewardEpg || AppConfig.isRewardCatchUp) {
                RewardedAd.load(
                        getApplicationContext(),
                        AppConfig.rewardAdUnitId,
                        new AdRequest.Builder().build(),
                        new RewardedLoadCallback()
                );
            }

            // The "npa" = "1" extras bundle asks AdMob for non-personalized ads on the
            // interstitial request.
            if (Boolean.TRUE.equals(AppConfig.isInterstitialAd)){
                InterstitialAd.load(
                        getApplicationContext(),
                        AppConfig.interstitialAdUnitId,
                        new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, ViewInflater.bundleOf("npa", "1"))
                                .build(),
                        new InterstitialLoadCallback()
                );
            }
        }

        NotificationPermission.getInstance().requestPermission(false, new PermissionContinuation());

        OnBackPressedCallback _backCallback = new BackPressCallback(this, 29);
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, _backCallback);

        // On TV boxes the live tile takes focus first, so remote-control navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.select_live).requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        // The database is closed before the handlers are cleared and before super.onDestroy; any
        // exception from close is ignored so the rest of the teardown still runs.
        try {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        } catch (Exception e) {
            // Closing the database is best effort
        }
        // Clears pending runnables on the live and series handlers so none of them runs against a
        // destroyed activity.
        liveHandler.removeCallbacksAndMessages(null);
        serialsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The flag is cleared before the three sections are redrawn, so the redraw happens once
        // for each time it is set. All three emptiness checks here use getString(...).isEmpty().
        if (Boolean.TRUE.equals(AppConfig.isUpdateDates)) {
            AppConfig.isUpdateDates = false;
            updateDateStatus(appPreferences.getString("date_tv").isEmpty(), "date_tv", true);
            updateDateStatus(appPreferences.getString("date_movies").isEmpty(), "date_movies", true);
            updateDateStatus(appPreferences.getString("date_series").isEmpty(), "date_series", true);
        }
        // Recreate is requested after the date update and before super.onResume, and the flag is
        // cleared first so the recreated activity does not loop.
        if (Boolean.TRUE.equals(AppConfig.recreateActivity)) {
            AppConfig.recreateActivity = false;
            recreate();
        }
        super.onResume();
    }

    // Updates the auto-renew row of the section that belongs to the given date key
    public final void updateDateStatus(Boolean isFalseData, String key, Boolean reload) {
        // Stays empty when there is no saved date, which clears the section's "last updated"
        // label. Null isFalseData counts as "has data", since each check goes through
        // Boolean.TRUE.equals. Example: key "date_movies", isFalseData true, reload true gives the
        // download icon, an empty label, vw_movie visible and the shimmer hidden. With isFalseData
        // false and home shimmering on, it gives the repeat icon, the last-updated text, vw_movie
        // hidden and the shimmer visible.
        String formattedDate = "";
        switch (key) {
            case "date_tv":
                tvAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isFalseData) ? R.drawable.ic_file_download : R.drawable.ic_repeate);

                if (!Boolean.TRUE.equals(isFalseData)) {
                    formattedDate = ViewInflater.formatLastUpdated(appPreferences, key,
                            new StringBuilder().append(getString(R.string.last_updated)));
                }
                tvAutoRenewText.setText(formattedDate);

                // Overlays change only when reload is TRUE; null or false leaves them as they are.
                if (Boolean.TRUE.equals(reload)) {
                    // One visibility value drives all four live-related overlays (live TV, EPG,
                    // catch-up, multi-screen), so they always match.
                    int visibility = Boolean.TRUE.equals(isFalseData) ? View.VISIBLE : View.GONE;

                    findViewById(R.id.vw_live_tv).setVisibility(visibility);
                    findViewById(R.id.vw_live_epg).setVisibility(visibility);
                    findViewById(R.id.vw_catch_up).setVisibility(visibility);
                    findViewById(R.id.vw_multiple_screen).setVisibility(visibility);
                }

                // The shimmer shows only when data exists and home shimmering is not explicitly
                // FALSE; a null preference counts as on.
                if (Boolean.TRUE.equals(isFalseData) || Boolean.FALSE.equals(appPreferences.isShimmeringHome())) {
                    liveShimmer.setVisibility(View.GONE);
                } else {
                    liveShimmer.setVisibility(View.VISIBLE);
                }
                break;

            case "date_movies":
                movieAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isFalseData) ? R.drawable.ic_file_download : R.drawable.ic_repeate);

                if (!Boolean.TRUE.equals(isFalseData)) {
                    formattedDate = ViewInflater.formatLastUpdated(appPreferences, key,
                            new StringBuilder().append(getString(R.string.last_updated)));
                }
                movieAutoRenewText.setText(formattedDate);

                if (Boolean.TRUE.equals(reload)) {
                    findViewById(R.id.vw_movie).setVisibility(Boolean.TRUE.equals(isFalseData) ? View.VISIBLE : View.GONE);
                }

                if (Boolean.TRUE.equals(isFalseData) || Boolean.FALSE.equals(appPreferences.isShimmeringHome())) {
                    movieShimmer.setVisibility(View.GONE);
                } else {
                    movieShimmer.setVisibility(View.VISIBLE);
                }
                break;

            case "date_series":
                seriesAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isFalseData) ? R.drawable.ic_file_download : R.drawable.ic_repeate);

                if (!Boolean.TRUE.equals(isFalseData)) {
                    formattedDate = ViewInflater.formatLastUpdated(appPreferences, key,
                            new StringBuilder().append(getString(R.string.last_updated)));
                }
                seriesAutoRenewText.setText(formattedDate);

                if (Boolean.TRUE.equals(reload)) {
                    findViewById(R.id.vw_serials).setVisibility(Boolean.TRUE.equals(isFalseData) ? View.VISIBLE : View.GONE);
                }
                if (Boolean.TRUE.equals(isFalseData) || Boolean.FALSE.equals(appPreferences.isShimmeringHome())) {
                    serialsShimmer.setVisibility(View.GONE);
                } else {
                    serialsShimmer.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs after every call, including a key that matches no case, in which case it is the
        // only effect.
        new StatsTask(this, 5).execute();
    }

    // Load TV
    public final void loadLiveTv() {
        // Offline, the progress bar is hidden and a toast is shown, and no download starts.
        // Online, the download runs with type 0 and a live listener.
        if (!NetworkUtils.isConnected(this)) {
            liveProgressBar.setVisibility(View.GONE);
            Toasty.makeText(
                    this,
                    Boolean.TRUE,
                    getString(R.string.err_internet_not_connected),
                    0
            );
        } else {
            new DataDownloadTask(this,new SportsLiveListener(this,0),0).execute();
        }
    }

    // Load Movie
    public final void loadMovies() {
        if (!NetworkUtils.isConnected(this)) {
            movieProgressBar.setVisibility(View.GONE);
            Toasty.makeText(
                    this,
                    Boolean.TRUE,
                    getString(R.string.err_internet_not_connected),
                    0
            );
        } else {
            // Type 1 download reported through media listener 0.
            new DataDownloadTask(this,new SportsMediaListener(this,0),1).execute();
        }
    }

    // Load Serials
    public final void loadSerials() {
        if (!NetworkUtils.isConnected(this)) {
            serialsProgressBar.setVisibility(View.GONE);
            Toasty.makeText(
                    this,
                    Boolean.TRUE,
                    getString(R.string.err_internet_not_connected),
                    0
            );
        } else {
            // Type 2 download reported through media listener 2.
            new DataDownloadTask(this,new SportsMediaListener(this,2),2).execute();
        }
    }

    /**
     * Returns true when a live TV date is stored. Otherwise it shows an alert wired to
     * SportsDialogCallback and returns false, so callers get a user prompt as a side effect.
     */
    public final boolean hasCachedTvData() {
        if (!appPreferences.getString("date_tv").isEmpty()) {
            return true;
        }

        SharedState.showAlert(this, new SportsDialogCallback(this,0));
        return false;
    }

    public static void showDialog(SportsActivity activity) {
        // A finishing activity never shows the dialog, and an already visible dialog is not shown
        // again.
        if (!activity.isFinishing()) {
            if ((activity.progressDialog != null) && (!activity.progressDialog.isShowing())) {
                activity.progressDialog.show();
            }
        }
    }

    /**
     * Static, so code holding the activity can dismiss the dialog; it acts only when the dialog
     * exists and is showing.
     */
    public static void dismissDialog(SportsActivity activity) {
        if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The dialog is no longer attached to the window
            }
        }
    }
}
