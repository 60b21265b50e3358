/*
 * Runs a landscape home screen that shows live TV, movie and series tiles with their last-updated
 * dates, and sends clicks, long clicks, back presses and refresh work to helper objects that are
 * each built with this activity and an integer code. onCreate binds the views into public fields,
 * sets each row through updateLastUpdated, checks server status when online, starts any pending
 * live or series refresh on the main-thread handlers, and on non-TV devices loads ads. onResume
 * uses static flags in AppConfig to redraw the dates or rebuild the activity, and onDestroy closes
 * the database helper and clears the live and serials handlers. The refresh methods, hasTvData and
 * the static dialog helpers are public so those helper objects can call back into the screen.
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

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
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

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.DatabaseHelper;

import tasks.StartupRunnable;
import device.PhoneSetup;

import views.ViewInflater;

import home.HomeCallback;
import home.HomeClickListener;
import home.HomeLongClickListener;
import home.HomeRunnable;
import home.HomeTask;
import home.LoadListener;
import home.ResultListener;

import push.PermissionContinuation;
import push.NotificationPermission;

import app.ui.listener.SharedState;

import window.WindowHelper;

import tasks.StatusCheckTask;
import tasks.DataDownloadTask;

import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

import config.AppConfig;
import util.AppConstants;

import storage.PrefsStore;

/**
 * Fields are public, so the listener, runnable and task objects created with this activity can
 * read and change its views, counters and handlers.
 */
public class HalloweenActivity extends BaseActivity {

    /**
     * Value the progress counters are reset to, and written into their bars, just before a refresh
     * runnable is first posted.
     */
    public static final int DEFAULT_COUNTER = 0;

    /**
     * All three handlers use the main looper, so runnables posted to them run on the UI thread and
     * may touch views directly.
     */
    public final Handler liveHandler = new Handler(Looper.getMainLooper());
    public final Handler movieHandler = new Handler(Looper.getMainLooper());
    public final Handler serialsHandler = new Handler(Looper.getMainLooper());

    /**
     * One progress value per content type; onCreate resets liveCounter and serialsCounter before
     * posting a HomeRunnable for that type.
     */
    public int liveCounter = DEFAULT_COUNTER;
    public int movieCounter = DEFAULT_COUNTER;
    public int serialsCounter = DEFAULT_COUNTER;
    /**
     * Opened in onCreate and closed in onDestroy, where exceptions from close are ignored.
     */
    public DatabaseHelper databaseHelper;
    public AppPreferences settings;
    public PrefsStore helper;

    /**
     * Shown and dismissed only through the static helpers at the end of the class, which check its
     * state first.
     */
    public ProgressDialog progressDialog;

    public ProgressBar liveTvProgress;
    public ProgressBar movieProgress;
    public ProgressBar serialsProgress;

    public ShimmerEffects liveShimmer;
    public ShimmerEffects movieShimmer;
    public ShimmerEffects serialsShimmer;

    public TextView tvAutoRenewText;
    public TextView movieAutoRenewText;
    public TextView seriesAutoRenewText;

    public TextView totalLiveText;
    public TextView totalMoviesText;
    public TextView totalSerialsText;

    public ImageView tvAutoRenewIcon;
    public ImageView movieAutoRenewIcon;
    public ImageView seriesAutoRenewIcon;

    /**
     * Layout reported to BaseActivity; every view id looked up in this class is expected to come
     * from it.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.activity_themes_halloween;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, so the screen asks for landscape from
        // the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // With edge-to-edge drawing enabled, the root is padded by the system bar insets so
        // content is not drawn under the bars; the insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));

        // Settings are opened with the argument 2; the date keys read below ("date_tv",
        // "date_movies", "date_series") come from this store.
        settings = new AppPreferences(this, 2);
        databaseHelper = new DatabaseHelper(this);
        helper = new PrefsStore(this);
        progressDialog = new ProgressDialog(this, true);

        // These fields must be bound before the updateLastUpdated calls below, because that method
        // dereferences them.
        tvAutoRenewText     = findViewById(R.id.tv_tv_auto_renew);
        movieAutoRenewText  = findViewById(R.id.tv_movie_auto_renew);
        seriesAutoRenewText = findViewById(R.id.tv_series_auto_renew);

        tvAutoRenewIcon     = findViewById(R.id.iv_tv_auto_renew);
        movieAutoRenewIcon  = findViewById(R.id.iv_movie_auto_renew);
        seriesAutoRenewIcon = findViewById(R.id.iv_series_auto_renew);

        totalSerialsText    = findViewById(R.id.tv_total_serials);
        totalMoviesText     = findViewById(R.id.tv_total_movies);
        totalLiveText       = findViewById(R.id.tv_total_live);

        liveShimmer         = findViewById(R.id.shimmer_view_live);
        movieShimmer        = findViewById(R.id.shimmer_view_movie);
        serialsShimmer      = findViewById(R.id.shimmer_view_serials);

        liveTvProgress      = findViewById(R.id.pb_live_tv);
        movieProgress       = findViewById(R.id.pb_movie);
        serialsProgress     = findViewById(R.id.pb_serials);

        AppConstants.updateWifiIcon(findViewById(R.id.iv_wifi),this);

        TextView appDate = findViewById(R.id.iv_app_date);
        // The pattern gives an abbreviated weekday, the day without a leading zero, a short month
        // name and a four-digit year, in the default locale; any exception is ignored and the text
        // stays as the layout set it.
        try {
            appDate.setText(new SimpleDateFormat("EEE, d MMM yyyy").format(Calendar.getInstance().getTime()));
        } catch (Exception ignored) {}

        if (!settings.isDownloadEnabled()) {
            findViewById(R.id.iv_file_download).setVisibility(View.GONE);
        }

        // Only an explicit FALSE hides the radio icon; a null setting leaves it visible.
        if (Boolean.FALSE.equals(settings.isRadioEnabled())) {
            findViewById(R.id.iv_radio).setVisibility(View.GONE);
        }

        // Each listener gets the activity and a code, and HomeClickListener picks the action from
        // that code; the same class also serves the tiles and the three auto-renew rows below.
        findViewById(R.id.iv_notifications).setOnClickListener(new HomeClickListener(this, 7));
        findViewById(R.id.iv_file_download).setOnClickListener(new HomeClickListener(this, 10));
        findViewById(R.id.iv_profile).setOnClickListener(new HomeClickListener(this, 11));
        findViewById(R.id.iv_profile_re).setOnClickListener(new HomeClickListener(this, 12));
        findViewById(R.id.iv_settings).setOnClickListener(new HomeClickListener(this, 13));

        findViewById(R.id.select_live).setOnClickListener(new HomeClickListener(this, 14));
        findViewById(R.id.select_movie).setOnClickListener(new HomeClickListener(this, 0));
        findViewById(R.id.select_serials).setOnClickListener(new HomeClickListener(this, 1));
        findViewById(R.id.select_epg).setOnClickListener(new HomeClickListener(this, 2));
        findViewById(R.id.select_multiple_screen).setOnClickListener(new HomeClickListener(this, 3));
        findViewById(R.id.select_catch_up).setOnClickListener(new HomeClickListener(this, 8));
        findViewById(R.id.iv_radio).setOnClickListener(new HomeClickListener(this, 9));

        findViewById(R.id.ll_tv_auto_renew).setOnClickListener(new HomeClickListener(this, 4));
        findViewById(R.id.ll_movie_auto_renew).setOnClickListener(new HomeClickListener(this, 5));
        findViewById(R.id.ll_series_auto_renew).setOnClickListener(new HomeClickListener(this, 6));

        // The three main tiles also take long clicks, with codes 0 to 2 in tile order.
        findViewById(R.id.select_live).setOnLongClickListener(new HomeLongClickListener(this, 0));
        findViewById(R.id.select_movie).setOnLongClickListener(new HomeLongClickListener(this, 1));
        findViewById(R.id.select_serials).setOnLongClickListener(new HomeLongClickListener(this, 2));

        // The first argument is true when no date is stored for that type, which shows the
        // download icon and the loading overlays; each call also starts a HomeTask, so three run
        // here.
        updateLastUpdated(ViewInflater.isDateEmpty(settings, "date_tv"), "date_tv", true);
        updateLastUpdated(settings.getString("date_movies").isEmpty(), "date_movies", true);
        updateLastUpdated(settings.getString("date_series").isEmpty(), "date_series", true);

        // The status check runs only when a network is connected, with the user name and password
        // encoded together into one value.
        if (NetworkUtils.isConnected(this)) {
            new StatusCheckTask(new ResultListener(this, 0), settings.getServerUrl(), AppConstants.encodeCredentials(
                    settings.getUserName(), settings.getPassword()
            )).execute();
        }

        // A pending refresh shows the progress bar and counts it up
        if (AppConfig.autoUpdateLive.equals("1")) {
            // The static flag is cleared first, so a later onCreate, such as after recreate(),
            // does not start the same refresh again; the overlays are shown and the first
            // HomeRunnable runs about 10 ms later on liveHandler.
            try {
                AppConfig.autoUpdateLive = "0";
                liveTvProgress.setVisibility(View.VISIBLE);
                liveCounter = DEFAULT_COUNTER;
                liveTvProgress.setProgress(liveCounter);
                findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                liveHandler.postDelayed(new HomeRunnable(this, 2), 10);
            } catch (Exception ignored) {}
        }
        // Same sequence for series, with serialsHandler and HomeRunnable code 3; movies get no
        // pending-refresh path here.
        if (AppConfig.autoUpdateSeries.equals("1")) {
            try {
                AppConfig.autoUpdateSeries = "0";
                serialsProgress.setVisibility(View.VISIBLE);
                serialsCounter = DEFAULT_COUNTER;
                serialsProgress.setProgress(serialsCounter);
                findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                serialsHandler.postDelayed(new HomeRunnable(this, 3), 10);
            } catch (Exception ignored) {}
        }

        // Posted on liveHandler, so onDestroy removes it if the activity is destroyed within the
        // 600 ms delay.
        liveHandler.postDelayed(new StartupRunnable(this, 6), 600);

        // Phone setup and ad loading happen only when DeviceUtils does not report a TV box.
        if (!DeviceUtils.isTvBox(this)) {
            new PhoneSetup(this).start();
            // A rewarded ad is loaded only if at least one section has rewards turned on.
            if (AppConfig.isRewardLive || AppConfig.isRewardMovies || AppConfig.isRewardSeries ||
                    AppConfig.isRewardEpg || AppConfig.isRewardCatchUp ) {
                RewardedAd.load(
                        getApplicationContext(),
                        AppConfig.rewardAdUnitId,
                        new AdRequest.Builder().build(),
                        new RewardedLoadCallback()
                );
            }
            // The interstitial request carries an extras bundle for AdMobAdapter, built by
            // ViewInflater.bundleOf with the pair "npa" and "1".
            if (Boolean.TRUE.equals(AppConfig.isInterstitialAd)) {
                Bundle extras = ViewInflater.bundleOf("npa", "1");
                AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                InterstitialAd.load(
                        getApplicationContext(),
                        AppConfig.interstitialAdUnitId,
                        request,
                        new InterstitialLoadCallback()
                );
            }
        }

        // Asks for notification permission with false as the first argument;
        // PermissionContinuation receives what follows.
        NotificationPermission.getInstance().requestPermission(false, new PermissionContinuation());

        // Passing this as the lifecycle owner ties the back callback to the activity, so it is
        // removed when the activity is destroyed.
        final BackPressCallback callback = new BackPressCallback(this, 24);
        this.getOnBackPressedDispatcher().addCallback(this, callback);

        // On TV boxes the live tile takes focus first, so remote navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.select_live).requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        // Close errors are ignored so that clearing the handlers and super.onDestroy still run.
        try {
            if (databaseHelper != null) {
                databaseHelper.close();
            }
        } catch (Exception ignored) {
        }
        // Pending HomeRunnable and StartupRunnable posts on these two handlers are dropped, so
        // they cannot run against a destroyed activity.
        liveHandler.removeCallbacksAndMessages(null);
        serialsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The flag is used once: it is cleared, then all three rows are redrawn, and each redraw
        // also starts a HomeTask.
        if (Boolean.TRUE.equals(AppConfig.isUpdateDates)) {
            AppConfig.isUpdateDates = false;
            updateLastUpdated(settings.getString("date_tv").isEmpty(), "date_tv", true);
            updateLastUpdated(settings.getString("date_movies").isEmpty(), "date_movies", true);
            updateLastUpdated(settings.getString("date_series").isEmpty(), "date_series", true);
        }
        // The flag is cleared before recreate(), otherwise the new instance would see it in its
        // own onResume and recreate again without end.
        if (Boolean.TRUE.equals(AppConfig.recreateActivity)) {
            AppConfig.recreateActivity = false;
            recreate();
        }
        super.onResume();
    }

    // Updates the renew icon, last-updated text, loading overlays and shimmer of one content type
    public final void updateLastUpdated(Boolean isLoading, String type, Boolean visible) {
        // A type that matches no case changes no views, but the HomeTask at the end still starts.
        switch (type) {
            case "date_tv" -> {
                // Example: an empty "date_tv" gives isLoading true, so the download icon, blank
                // text, visible overlays and hidden shimmer; a stored date gives the repeat icon,
                // the formatted last-updated text, hidden overlays and a visible shimmer.
                tvAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isLoading) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                tvAutoRenewText.setText(Boolean.TRUE.equals(isLoading) ? "" : ViewInflater.formatLastUpdated(settings, "date_tv", new StringBuilder().append(getString(R.string.last_updated))));
                if (Boolean.TRUE.equals(visible)) {
                    // When visible is not TRUE the overlays keep whatever state they had.
                    int overlay = Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.vw_live_tv).setVisibility(overlay);
                    findViewById(R.id.vw_live_epg).setVisibility(overlay);
                    findViewById(R.id.vw_catch_up).setVisibility(overlay);
                    findViewById(R.id.vw_multiple_screen).setVisibility(overlay);
                }
                // Shimmer shows only when not loading and the home-shimmer setting is not
                // explicitly FALSE, so a null setting counts as on.
                if (!Boolean.TRUE.equals(isLoading) && !Boolean.FALSE.equals(settings.isShimmeringHome())) {
                    liveShimmer.setVisibility(View.VISIBLE);
                } else liveShimmer.setVisibility(View.GONE);
            }
            case "date_movies" -> {
                movieAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isLoading) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                movieAutoRenewText.setText(Boolean.TRUE.equals(isLoading) ? "" : ViewInflater.formatLastUpdated(settings, "date_movies", new StringBuilder().append(getString(R.string.last_updated))));
                // Movies have one overlay view, where live TV has four.
                if (Boolean.TRUE.equals(visible)) findViewById(R.id.vw_movie).setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
                if (!Boolean.TRUE.equals(isLoading) && !Boolean.FALSE.equals(settings.isShimmeringHome())) {
                    movieShimmer.setVisibility(View.VISIBLE);
                } else movieShimmer.setVisibility(View.GONE);
            }
            case "date_series" -> {
                seriesAutoRenewIcon.setImageResource(Boolean.TRUE.equals(isLoading) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                seriesAutoRenewText.setText(Boolean.TRUE.equals(isLoading) ? "" : ViewInflater.formatLastUpdated(settings, "date_series", new StringBuilder().append(getString(R.string.last_updated))));
                // Series follow the movie pattern with their own overlay, icon and text.
                if (Boolean.TRUE.equals(visible)) findViewById(R.id.vw_serials).setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
                if (!Boolean.TRUE.equals(isLoading) && !Boolean.FALSE.equals(settings.isShimmeringHome())) {
                    serialsShimmer.setVisibility(View.VISIBLE);
                } else serialsShimmer.setVisibility(View.GONE);
            }
            default -> {
            }
        }
        // A HomeTask with code 1 starts on every call, whatever the type.
        new HomeTask(this, 1).execute();
    }

    /**
     * When offline, the progress bar is hidden and a toast is shown; no task starts. When online,
     * a DataDownloadTask of type 0 is started.
     */
    public final void refreshLiveTv() {
        if (!NetworkUtils.isConnected(this)) {
            liveTvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            // Task type 0 reports to a LoadListener with code 0.
            new DataDownloadTask(this, new LoadListener(this, 0), 0).execute();
        }
    }

    /**
     * Offline it hides the movie bar and shows the same toast as refreshLiveTv; online it runs
     * task type 1 and reports to a ResultListener with code 1 instead of a LoadListener.
     */
    public final void refreshMovies() {
        if (!NetworkUtils.isConnected(this)) {
            movieProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            new DataDownloadTask(this, new ResultListener(this, 1), 1).execute();
        }
    }

    /**
     * Offline it hides the serials bar and shows the toast; online it runs task type 2 and reports
     * to a LoadListener with code 1.
     */
    public final void refreshSerials() {
        if (!NetworkUtils.isConnected(this)) {
            serialsProgress.setVisibility(View.GONE);
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
        } else {
            new DataDownloadTask(this, new LoadListener(this, 1), 2).execute();
        }
    }

    /**
     * Returns true as soon as a live TV date is stored; otherwise it shows an alert with
     * HomeCallback code 1 and returns false so the caller can stop.
     */
    public final boolean hasTvData(){
        if (!settings.getString("date_tv").isEmpty()) {
            return true;
        } else {
            SharedState.showAlert(this, new HomeCallback(this, 1));
            return false;
        }
    }

    /**
     * Dismisses only a dialog that is showing; the IllegalArgumentException that Android throws
     * when the dialog's window is no longer attached is ignored.
     */
    public static void dismissProgressDialog(HalloweenActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {}
        }
    }

    /**
     * Shows nothing while the activity is finishing or when the dialog is already on screen, so
     * repeated calls do not stack dialogs.
     */
    public static void showProgressDialog(HalloweenActivity activity) {
        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }
}
