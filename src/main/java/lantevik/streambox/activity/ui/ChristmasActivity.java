/*
 * Runs a landscape home screen for live TV, movies and series. It shows each section's
 * last-updated state and starts a reload for any section that static AppConfig flags mark as
 * pending. onCreate sets up views, click listeners, a network status check, delayed tasks and, on
 * devices that are not TV boxes, ad loading. updateDateStatus switches a section between its "no
 * data" look (download icon, overlays shown) and its "has data" look (repeat icon, last-updated
 * text, shimmer). The refresh methods then start a DataDownloadTask per section. Three main-looper
 * handlers hold the delayed runnables, and onDestroy clears all three.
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

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import app.ui.listener.BackPressCallback;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.SnowfallView;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;

import device.PhoneSetup;
import listeners.InsetsListener;

import views.ViewInflater;

import dashboard.ActivityClickListener;
import dashboard.ActivityLongClickListener;
import dashboard.ActivityRunnable;
import dashboard.ActivityCallback;
import dashboard.DelayedTask;
import dashboard.DialogRunnable;
import dashboard.ResultCallback;
import dashboard.StatusUpdater;

import push.PermissionContinuation;
import push.NotificationPermission;

import app.ui.listener.SharedState;

import tasks.StatusCheckTask;
import tasks.DataDownloadTask;

import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

import window.WindowHelper;

import snow.SnowflakeParticle;

import config.AppConfig;
import util.AppConstants;
import storage.PrefsStore;

public class ChristmasActivity extends BaseActivity {

    /**
     * Built in onCreate. They are public, so the listener, runnable and callback objects given
     * this activity can reach them.
     */
    public PrefsStore appCache;
    public AppPreferences prefs;
    public DatabaseHelper database;
    public ProgressDialog progressDialog;

    public TextView tvTvAutoRenew, tvMovieAutoRenew, tvSeriesAutoRenew, tvTotalLive, tvTotalMovies, tvTotalSerials;
    public ImageView ivTvAutoRenew, ivMovieAutoRenew, ivSeriesAutoRenew;
    public ShimmerEffects shimmerLive, shimmerMovie, shimmerSerials;

    public ProgressBar pbLiveTv, pbMovie, pbSerials;
    /**
     * All three handlers post to the main looper, so their runnables run on the UI thread;
     * onDestroy clears every pending post from each of them.
     */
    public final Handler handlerLive = new Handler(Looper.getMainLooper());
    public final Handler handlerMain = new Handler(Looper.getMainLooper());
    public final Handler handlerSerials = new Handler(Looper.getMainLooper());
    /**
     * Progress counters for the three reload bars; a pending live or series reload resets its
     * counter to 0 before the first runnable is posted.
     */
    public int liveProgress = 0, movieProgress = 0, serialsProgress= 0;
    public static final int DEFAULT_POSITION = 0;

    /**
     * Layout resource this activity reports to BaseActivity; every findViewById below expects its
     * ids.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_themes_christmas;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate, ahead of any view set-up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        // Content draws behind the system bars, and the listener on theme_ui receives the window
        // insets to offset the layout.
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_ui), new InsetsListener(26));
        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        // These helpers must exist before updateDateStatus and the click listeners run, since both
        // read prefs.
        prefs = new AppPreferences(this, 2);
        database = new DatabaseHelper(this);
        appCache = new PrefsStore(this);
        progressDialog = new ProgressDialog(this, true);

        tvTvAutoRenew = findViewById(R.id.tv_tv_auto_renew);
        tvMovieAutoRenew = findViewById(R.id.tv_movie_auto_renew);
        tvSeriesAutoRenew = findViewById(R.id.tv_series_auto_renew);

        ivTvAutoRenew = findViewById(R.id.iv_tv_auto_renew);
        ivMovieAutoRenew = findViewById(R.id.iv_movie_auto_renew);
        ivSeriesAutoRenew = findViewById(R.id.iv_series_auto_renew);

        tvTotalSerials = findViewById(R.id.tv_total_serials);
        tvTotalMovies = findViewById(R.id.tv_total_movies);
        tvTotalLive = findViewById(R.id.tv_total_live);

        shimmerLive = findViewById(R.id.shimmer_view_live);
        shimmerMovie = findViewById(R.id.shimmer_view_movie);
        shimmerSerials = findViewById(R.id.shimmer_view_serials);

        pbLiveTv = findViewById(R.id.pb_live_tv);
        pbMovie = findViewById(R.id.pb_movie);
        pbSerials = findViewById(R.id.pb_serials);

        AppConstants.updateWifiIcon(findViewById(R.id.iv_wifi), this);

        TextView ivAppDate = findViewById(R.id.iv_app_date);
        // Pattern gives short weekday, unpadded day, short month and four-digit year; if
        // formatting throws, the layout's own text stays.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            ivAppDate.setText(sdf.format(Calendar.getInstance().getTime()));
        } catch (Exception ignored) {}

        if (!prefs.isDownloadEnabled()) {
            findViewById(R.id.iv_file_download).setVisibility(View.GONE);
        }
        // isRadioEnabled is a Boolean; only an explicit FALSE hides radio, so null keeps the
        // button visible.
        if (Boolean.FALSE.equals(prefs.isRadioEnabled())) {
            findViewById(R.id.iv_radio).setVisibility(View.GONE);
        }

        // Each listener picks its action by the index it is given
        findViewById(R.id.iv_notifications).setOnClickListener(new ActivityClickListener(this, 3));
        findViewById(R.id.iv_file_download).setOnClickListener(new ActivityClickListener(this, 9));
        findViewById(R.id.iv_profile).setOnClickListener(new ActivityClickListener(this, 10));
        findViewById(R.id.iv_profile_re).setOnClickListener(new ActivityClickListener(this, 11));
        findViewById(R.id.iv_settings).setOnClickListener(new ActivityClickListener(this, 12));
        findViewById(R.id.select_live).setOnClickListener(new ActivityClickListener(this, 13));
        findViewById(R.id.select_movie).setOnClickListener(new ActivityClickListener(this, 14));
        findViewById(R.id.select_serials).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.select_epg).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.select_multiple_screen).setOnClickListener(new ActivityClickListener(this, 2));
        findViewById(R.id.select_catch_up).setOnClickListener(new ActivityClickListener(this, 7));
        findViewById(R.id.iv_radio).setOnClickListener(new ActivityClickListener(this, 8));
        findViewById(R.id.ll_tv_auto_renew).setOnClickListener(new ActivityClickListener(this, 4));
        findViewById(R.id.ll_movie_auto_renew).setOnClickListener(new ActivityClickListener(this, 5));
        findViewById(R.id.ll_series_auto_renew).setOnClickListener(new ActivityClickListener(this, 6));
        // Long clicks on the three section tiles use their own index set, 0 to 2, separate from
        // the click indices.
        findViewById(R.id.select_live).setOnLongClickListener(new ActivityLongClickListener(this, 0));
        findViewById(R.id.select_movie).setOnLongClickListener(new ActivityLongClickListener(this, 1));
        findViewById(R.id.select_serials).setOnLongClickListener(new ActivityLongClickListener(this, 2));

        // Sets each section's initial look from whether its stored date is empty; each call also
        // starts one StatusUpdater, so three run here.
        updateDateStatus(ViewInflater.isDateEmpty(prefs,"date_tv"), "date_tv", true);
        updateDateStatus(prefs.getString("date_movies").isEmpty(), "date_movies", true);
        updateDateStatus(prefs.getString("date_series").isEmpty(), "date_series", true);

        // Status check runs only when a network is connected; its result goes to ResultCallback
        // index 0.
        if (NetworkUtils.isConnected(this)) {
            new StatusCheckTask(new ResultCallback(this, 0), prefs.getServerUrl(), AppConstants.encodeCredentials(prefs.getUserName(),prefs.getPassword())).execute();
        }
        // AppConfig.autoUpdateLive is a static string flag. It is reset to "0" before any view work,
        // so a later onCreate or recreate does not start the reload again, even if a step below
        // throws.
        if (AppConfig.autoUpdateLive.equals("1")) {
            try {
                AppConfig.autoUpdateLive = "0";
                pbLiveTv.setVisibility(View.VISIBLE);
                liveProgress = 0;
                pbLiveTv.setProgress(liveProgress);
                findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                // First live reload step is posted after 10 ms on handlerLive, so it runs after
                // onCreate returns.
                handlerLive.postDelayed(new ActivityRunnable(this, 2), 10);
            } catch (Exception ignored) {}
        }
        // Same flow as the live branch: the flag is cleared first, then only the serials overlay
        // and progress bar are shown before the runnable is posted on handlerSerials.
        if (AppConfig.autoUpdateSeries.equals("1")) {
            try {
                AppConfig.autoUpdateSeries = "0";
                pbSerials.setVisibility(View.VISIBLE);
                serialsProgress = 0;
                pbSerials.setProgress(serialsProgress);
                findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                handlerSerials.postDelayed(new ActivityRunnable(this, 3), 10);
            } catch (Exception ignored) {}
        }

        // Both tasks share handlerMain; at 500 and 600 ms, task 0 always runs before task 1, and
        // onDestroy cancels whichever has not run.
        handlerMain.postDelayed(new DelayedTask(this, 0), 500);

        handlerMain.postDelayed(new DelayedTask(this, 1), 600);

        // Phone-only set-up; on a TV box no PhoneSetup runs and no ads are requested here.
        if (!DeviceUtils.isTvBox(this)) {
            new PhoneSetup(this).start();
            // One rewarded ad is requested if any section uses reward gating; with every flag
            // false, none is loaded.
            if (AppConfig.isRewardLive || AppConfig.isRewardMovies || AppConfig.isRewardSeries || AppConfig.isRewardEpg || AppConfig.isRewardCatchUp) {
                RewardedAd.load(getApplicationContext(), AppConfig.rewardAdUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback());
            }
            // An interstitial is requested only when isInterstitialAd is TRUE, and that request
            // carries npa=1 to the AdMob adapter. A null or false value loads no interstitial
            // here.
            if (Boolean.TRUE.equals(AppConfig.isInterstitialAd)) {
                Bundle b = ViewInflater.bundleOf("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, b)
                        .build();

                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdUnitId, adRequest, new InterstitialLoadCallback());
            }
        }

        // Notification permission is requested on every onCreate, passing false and a fresh
        // PermissionContinuation.
        NotificationPermission.getInstance().requestPermission(false, new PermissionContinuation());

        // Registered with this activity as lifecycle owner, so the back callback is removed when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 22));

        // On TV boxes the live tile takes focus, so remote navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.select_live).requestFocus();
        }
    }

    @Override
    public final void onResume() {
        // The flag is consumed before refreshing, so one set of the flag causes one refresh of all
        // three sections and the snowfall.
        if (Boolean.TRUE.equals(AppConfig.isUpdateDates)) {
            AppConfig.isUpdateDates = false;
            updateDateStatus(prefs.getString("date_tv").isEmpty(),"date_tv",true);
            updateDateStatus(prefs.getString("date_movies").isEmpty(),"date_movies",true);
            updateDateStatus(prefs.getString("date_series").isEmpty(),"date_series",true);
            refreshSnowfall();
        }
        // recreate runs after the date refresh; the new instance's onCreate sees the auto-update
        // flags already reset to "0".
        if (Boolean.TRUE.equals(AppConfig.recreateActivity)) {
            AppConfig.recreateActivity = false;
            recreate();
        }
        super.onResume();
    }

    /**
     * For date_tv with isEmpty TRUE: download icon, empty text, four overlays visible, shimmer
     * hidden. With isEmpty FALSE and shimmer not disabled: repeat icon, last-updated text,
     * overlays gone, shimmer visible. A null isEmpty counts as not empty, and a null showOrHide
     * leaves overlays untouched.
     */
    public final void updateDateStatus(Boolean isEmpty, String date, Boolean showOrHide) {
        switch (date) {
            case "date_tv":
                ivTvAutoRenew.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                // The text is the last_updated string extended by formatLastUpdated with the
                // stored date for this key.
                tvTvAutoRenew.setText(Boolean.TRUE.equals(isEmpty) ? "" : ViewInflater.formatLastUpdated(prefs, "date_tv", new StringBuilder().append(getString(R.string.last_updated))));
                if (Boolean.TRUE.equals(showOrHide)) {
                    int visibility = Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.vw_live_tv).setVisibility(visibility);
                    findViewById(R.id.vw_live_epg).setVisibility(visibility);
                    findViewById(R.id.vw_catch_up).setVisibility(visibility);
                    findViewById(R.id.vw_multiple_screen).setVisibility(visibility);
                }
                // Shimmer shows only when data exists and isShimmeringHome is not explicitly
                // FALSE; a null setting counts as on.
                if (!Boolean.TRUE.equals(isEmpty) && !Boolean.FALSE.equals(prefs.isShimmeringHome())) {
                    shimmerLive.setVisibility(View.VISIBLE);
                } else {
                    shimmerLive.setVisibility(View.GONE);
                }
                break;
            case "date_movies":
                ivMovieAutoRenew.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                tvMovieAutoRenew.setText(Boolean.TRUE.equals(isEmpty) ? "" : ViewInflater.formatLastUpdated(prefs, "date_movies", new StringBuilder().append(getString(R.string.last_updated))));
                if (Boolean.TRUE.equals(showOrHide)) {
                    findViewById(R.id.vw_movie).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }
                if (!Boolean.TRUE.equals(isEmpty) && !Boolean.FALSE.equals(prefs.isShimmeringHome())) {
                    shimmerMovie.setVisibility(View.VISIBLE);
                } else {
                    shimmerMovie.setVisibility(View.GONE);
                }
                break;
            case "date_series":
                ivSeriesAutoRenew.setImageResource(Boolean.TRUE.equals(isEmpty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                tvSeriesAutoRenew.setText(Boolean.TRUE.equals(isEmpty) ? "" : ViewInflater.formatLastUpdated(prefs, "date_series", new StringBuilder().append(getString(R.string.last_updated))));
                if (Boolean.TRUE.equals(showOrHide)) {
                    findViewById(R.id.vw_serials).setVisibility(Boolean.TRUE.equals(isEmpty) ? View.VISIBLE : View.GONE);
                }
                if (!Boolean.TRUE.equals(isEmpty) && !Boolean.FALSE.equals(prefs.isShimmeringHome())) {
                    shimmerSerials.setVisibility(View.VISIBLE);
                } else {
                    shimmerSerials.setVisibility(View.GONE);
                }
                break;
        }
        // Runs on every call, even when the key matches no case.
        new StatusUpdater(this, 0).execute();
    }

    /**
     * When offline, the progress bar is hidden so it does not stay on screen, and a toast explains
     * why. The DataDownloadTask index is 0 for live, 1 for movies and 2 for series.
     */
    public final void refreshLiveTv() {
        if (!NetworkUtils.isConnected(this)) {
            pbLiveTv.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            new DataDownloadTask(this, new ActivityCallback(this, 0), 0).execute();
        }
    }

    public final void refreshMovies() {
        if (!NetworkUtils.isConnected(this)) {
            pbMovie.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            // Movies report to ResultCallback index 1, while live and series report to
            // ActivityCallback indices 0 and 1.
            new DataDownloadTask(this, new ResultCallback(this, 1), 1).execute();
        }
    }

    public final void refreshSeries() {
        if (!NetworkUtils.isConnected(this)) {
            pbSerials.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            new DataDownloadTask(this, new ActivityCallback(this, 1), 2).execute();
        }
    }

    /**
     * Does nothing when the dialog is null or hidden; an IllegalArgumentException from dismiss is
     * ignored, so the call does not crash.
     */
    public static void dismissDialog(ChristmasActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {}
        }
    }

    /**
     * Skips showing while finishing, when there is no dialog, or when it is already up, so
     * repeated calls never open a second one.
     */
    public static void showDialog(ChristmasActivity activity) {
        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * Gate for TV features: a non-empty date_tv returns true; an empty one shows an alert with
     * DialogRunnable 1 and returns false.
     */
    public final boolean hasTvData() {
        if (!prefs.getString("date_tv").isEmpty()) {
            return true;
        } else {
            SharedState.showAlert(this, new DialogRunnable(this, 1));
            return false;
        }
    }

    /**
     * The switch defaults to true when unset. On: every particle is set falling and the view
     * restarts. Off: particles stop falling. Null snowflakes skips the particle loop, but
     * visibility is still set.
     */
    public final void refreshSnowfall() {
        try {
            SnowfallView snowfallView = findViewById(R.id.view_snow_fall);
            if (Boolean.TRUE.equals(prefs.sharedPreferences.getBoolean("switch_snow_fall", true))) {
                if (snowfallView.snowflakes != null) {
                    for (SnowflakeParticle particle : snowfallView.snowflakes) {
                        particle.falling = true;
                    }
                    snowfallView.restart();
                }
            } else {
                if (snowfallView.snowflakes != null) {
                    for (SnowflakeParticle particle : snowfallView.snowflakes) {
                        particle.falling = false;
                    }
                }
            }
            // Reads the same preference again, so the view is shown exactly when the switch is on;
            // any exception, such as a missing view, is swallowed.
            snowfallView.setVisibility(Boolean.TRUE.equals(prefs.sharedPreferences.getBoolean("switch_snow_fall", true)) ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroy() {
        // A failing close is ignored so handler cleanup and super.onDestroy still run.
        try {
            if (database != null) {
                database.close();
            }
        } catch (Exception ignored) {}
        // Passing null removes every pending post, including the 10 ms reload runnables and the
        // 500 and 600 ms tasks, so none run on a destroyed activity.
        handlerLive.removeCallbacksAndMessages(null);
        handlerMain.removeCallbacksAndMessages(null);
        handlerSerials.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
