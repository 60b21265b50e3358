/*
 * Runs a landscape home screen with three catalogue sections (live, movies, series), each with a
 * last-updated label, a renew control and tiles that open other screens. onCreate binds the views
 * and wires the listeners. It then restores each section's look from its stored date string
 * through updateDateViews, runs a status check when online and starts any live or series download
 * requested through the static AppConfig flags. Those flags are reset as soon as they are read, so
 * each request acts once. The three refresh methods share one pattern: go offline-safe first, then
 * start a DataDownloadTask whose kind number picks the section. A delayed checkTvData prompts the
 * user when live data has never been downloaded.
 */
package lantevik.streambox.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import app.ui.listener.BackPressCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

import components.ActivityTask;
import components.DialogCallback;
import components.LoadCallback;
import components.RefreshCallback;

import config.AppConfig;

import device.PhoneSetup;

import lantevik.streambox.utils.helper.DatabaseHelper;

import prefs.AppPreferences;

import push.NotificationPermission;
import push.PermissionContinuation;

import app.ui.listener.SharedState;

import storage.PrefsStore;

import tasks.DataDownloadTask;
import tasks.StatusCheckTask;

import window.WindowHelper;

import util.AppConstants;

public class VUIActivity extends BaseActivity {

    public ImageView tvRenewIcon;
    public ImageView movieRenewIcon;
    public ImageView seriesRenewIcon;
    public TextView tvRenewText;
    public TextView movieRenewText;
    public TextView seriesRenewText;
    public TextView totalSeriesText;
    public TextView totalMoviesText;
    public TextView totalLiveText;
    public ShimmerEffects liveShimmer;
    public ShimmerEffects movieShimmer;
    public ShimmerEffects seriesShimmer;
    public AppPreferences preferenceManager;
    /**
     * Each handler posts to the main looper, so delayed refreshes run on the UI thread. onDestroy
     * clears liveHandler and serialsHandler, which hold every runnable this class posts, so none
     * of them fire after destruction.
     */
    public final Handler liveHandler = new Handler(Looper.getMainLooper());
    public final Handler movieHandler = new Handler(Looper.getMainLooper());
    public final Handler serialsHandler = new Handler(Looper.getMainLooper());
    /**
     * An automatic update resets these to zero and writes them into the matching progress bar
     * before the download is posted.
     */
    public int liveProgress = 0, movieProgress = 0, serialsProgress = 0;
    public static final int DEFAULT_STATE = 0;
    public ProgressBar liveProgressBar, movieProgressBar, seriesProgressBar;
    public DatabaseHelper dbHelper;
    public PrefsStore dataStore;
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_themes_v_ui;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n", "SimpleDateFormat", "CommitPrefEdits"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Landscape is requested before super.onCreate builds the screen, so the activity does not
        // first lay out in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        // With EdgeToEdge enabled, the root is padded by the system bar insets so content is not
        // drawn under the bars. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.theme_bg), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        WindowHelper.applyLayout(this);
        WindowHelper.applySystemBars(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(this));
        preferenceManager = new AppPreferences(this, 2);
        dbHelper = new DatabaseHelper(this);
        dataStore = new PrefsStore(this);
        // The progress dialog is created once here and is shown or hidden only through the static
        // helpers below, which tolerate a null dialog.
        progressDialog = new ProgressDialog(this, Boolean.TRUE);

        tvRenewText = findViewById(R.id.tv_tv_auto_renew);
        movieRenewText = findViewById(R.id.tv_movie_auto_renew);
        seriesRenewText = findViewById(R.id.tv_series_auto_renew);
        tvRenewIcon = findViewById(R.id.iv_tv_auto_renew);
        movieRenewIcon = findViewById(R.id.iv_movie_auto_renew);
        seriesRenewIcon = findViewById(R.id.iv_series_auto_renew);

        totalSeriesText = findViewById(R.id.tv_total_serials);
        totalMoviesText = findViewById(R.id.tv_total_movies);
        totalLiveText =  findViewById(R.id.tv_total_live);

        liveShimmer = findViewById(R.id.shimmer_view_live);
        movieShimmer = findViewById(R.id.shimmer_view_movie);
        seriesShimmer = findViewById(R.id.shimmer_view_serials);

        liveProgressBar = findViewById(R.id.pb_live_tv);
        movieProgressBar = findViewById(R.id.pb_movie);
        seriesProgressBar = findViewById(R.id.pb_serials);

        AppConstants.updateWifiIcon(findViewById(R.id.iv_wifi), this);
        TextView appDate = findViewById(R.id.iv_app_date);
        try {
            // The pattern gives an abbreviated weekday, an unpadded day, an abbreviated month and
            // a four-digit year in the default locale.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy");
            appDate.setText(formatter.format(Calendar.getInstance().getTime()));
        } catch (Exception ex){
            // the date label stays empty
        }

        if (!preferenceManager.isDownloadEnabled()) {
            findViewById(R.id.iv_file_download).setVisibility(View.GONE);
        }
        // Only an explicit FALSE hides the radio button; a null result leaves it visible.
        if (Boolean.FALSE.equals(preferenceManager.isRadioEnabled())) {
            findViewById(R.id.iv_radio).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_notifications).setOnClickListener(view -> NCFunction.openBottomSheet(VUIActivity.this));
        findViewById(R.id.iv_file_download).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, DownloadsActivity.class)));
        findViewById(R.id.iv_profile_re).setOnClickListener(view -> AppConfig.openMoreApps(VUIActivity.this));
        findViewById(R.id.iv_profile).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, ProfileActivity.class)));
        findViewById(R.id.iv_settings).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, SettingsActivity.class)));
        findViewById(R.id.select_live).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, tv_ActivityV.class)));
        findViewById(R.id.select_movie).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, lantevik.streambox.activity.MovieActivity.class)));
        findViewById(R.id.select_serials).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, lantevik.streambox.activity.SeriesActivity.class)));
        findViewById(R.id.select_epg).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, lantevik.streambox.activity.ui.light.epg.EPGActivityV.class)));
        findViewById(R.id.select_multiple_screen).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, lantevik.streambox.activity.MultipleScreenActivity.class)));
        findViewById(R.id.select_catch_up).setOnClickListener(view -> startActivity(new Intent(VUIActivity.this, lantevik.streambox.activity.ui.vibe.catchup.CatchupActivityV.class)));
        findViewById(R.id.iv_radio).setOnClickListener(v -> startActivity(new Intent(VUIActivity.this, RadioActivity.class)));


        // The renew row shows its progress bar before refreshing. refreshLive hides it again when
        // there is no connection.
        findViewById(R.id.ll_tv_auto_renew).setOnClickListener(view -> {
            liveProgressBar.setVisibility(View.VISIBLE);
            refreshLive();
        });

        findViewById(R.id.ll_movie_auto_renew).setOnClickListener(view -> {
            movieProgressBar.setVisibility(View.VISIBLE);
            refreshMovies();
        });

        findViewById(R.id.ll_series_auto_renew).setOnClickListener(view -> {
            seriesProgressBar.setVisibility(View.VISIBLE);
            refreshSeries();
        });

        // A long press on a tile refreshes that section without showing its progress bar.
        // Returning true consumes the press, so the tile's click does not also open the screen.
        findViewById(R.id.select_live).setOnLongClickListener(view -> {
            refreshLive();
            return true;
        });

        findViewById(R.id.select_movie).setOnLongClickListener(view -> {
            refreshMovies();
            return true;
        });

        findViewById(R.id.select_serials).setOnLongClickListener(view -> {
            refreshSeries();
            return true;
        });

        // An empty stored date means the section was never downloaded. It then shows the download
        // icon and the section's overlay views instead of a last-updated label.
        updateDateViews(preferenceManager.getString("date_tv").isEmpty(), "date_tv", Boolean.TRUE);
        updateDateViews(preferenceManager.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
        updateDateViews(preferenceManager.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);

        // The status check needs a connection, so offline starts skip it silently. The user name
        // and password are passed only in encoded form.
        if (NetworkUtils.isConnected(VUIActivity.this)) new StatusCheckTask(new LoadCallback(this, 0), preferenceManager.getServerUrl(), AppConstants.encodeCredentials(preferenceManager.getUserName(), preferenceManager.getPassword())).execute();

        // The flag is cleared before any view work, so a failure inside the try block still
        // prevents the same update from running on the next creation. The refresh is posted 10 ms
        // later, which lets onCreate finish before the download starts.
        if (AppConfig.autoUpdateLive.equals("1")) {
            try {
                AppConfig.autoUpdateLive = "0";
                liveProgressBar.setVisibility(View.VISIBLE);
                liveProgress = 0;
                liveProgressBar.setProgress(liveProgress);
                findViewById(R.id.vw_live_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_live_epg).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_catch_up).setVisibility(View.VISIBLE);
                findViewById(R.id.vw_multiple_screen).setVisibility(View.VISIBLE);
                liveHandler.postDelayed(() -> refreshLive(), 10);
            } catch (Exception ex){
                // the update is skipped on failure
            }
        }
        // Series follow the same one-shot pattern as live. Movies have no such flag here.
        if (AppConfig.autoUpdateSeries.equals("1")) {
            try {
                AppConfig.autoUpdateSeries = "0";
                seriesProgressBar.setVisibility(View.VISIBLE);
                serialsProgress = 0;
                seriesProgressBar.setProgress(serialsProgress);
                findViewById(R.id.vw_serials).setVisibility(View.VISIBLE);
                serialsHandler.postDelayed(() -> refreshSeries(), 10);
            } catch (Exception ex){
                // the update is skipped on failure
            }
        }

        // After 600 ms, checkTvData shows an alert when no live date is stored. Its boolean result
        // is discarded here.
        liveHandler.postDelayed(() -> checkTvData(), 600);
        // Phone setup and ad preloading run only when the device is not a TV box.
        if (!DeviceUtils.isTvBox(VUIActivity.this)) {
            new PhoneSetup(VUIActivity.this).start();

            // One rewarded ad is preloaded if any section is configured to require a reward.
            if(AppConfig.isRewardLive || AppConfig.isRewardMovies || AppConfig.isRewardSeries || AppConfig.isRewardEpg || AppConfig.isRewardCatchUp){
                RewardedAd.load(getApplicationContext(), AppConfig.rewardAdUnitId, new AdRequest.Builder().build(), new RewardedLoadCallback());
            }
            if(Boolean.TRUE.equals(AppConfig.isInterstitialAd)){
                //ads interstitial unit id
                Bundle extras = new Bundle();
                // The AdMob "npa" extra set to "1" requests non-personalized ads for the
                // interstitial.
                extras.putString("npa", "1");
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                InterstitialAd.load(getApplicationContext(), AppConfig.interstitialAdUnitId, request, new InterstitialLoadCallback());
            }
        }
        // The greeting and the expiry line are filled only for a signed-in user. The expiry value
        // is converted with the pattern "MMMM dd, yyyy".
        if (preferenceManager.isSignedIn()) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(AppConstants.getGreeting(VUIActivity.this) + " " + preferenceManager.getProfileName());
            String date = getString(R.string.expiration) + " " + FormatUtils.convertIntToDate(preferenceManager.getExpDate(), "MMMM dd, yyyy");
            ((TextView) findViewById(R.id.tv_exp_date)).setText(date);
        }

        NotificationPermission.getInstance().requestPermission(false, new PermissionContinuation());
        OnBackPressedCallback callback = new BackPressCallback(VUIActivity.this, 0);
        // Registering with this activity as lifecycle owner ties the back callback to the
        // activity, so it is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this /* lifecycle owner */, callback);
        // On TV boxes the live tile takes initial focus so D-pad navigation has a starting point.
        if (DeviceUtils.isTvBox(VUIActivity.this)) findViewById(R.id.select_live).requestFocus();
    }

    @Override
    public final void onDestroy() {
        // Errors while closing the database are swallowed so the handlers are still cleared and
        // super.onDestroy still runs.
        try {
            if (dbHelper != null) dbHelper.close();
        } catch (Exception e) {
            // closing errors are ignored
        }
        liveHandler.removeCallbacksAndMessages(null);
        serialsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onResume() {
        // isUpdateDates is a one-shot signal: it is cleared first, then all three sections are
        // redrawn from their stored dates.
        if (Boolean.TRUE.equals(AppConfig.isUpdateDates)){
            AppConfig.isUpdateDates = Boolean.FALSE;
            updateDateViews(preferenceManager.getString("date_tv").isEmpty(), "date_tv", Boolean.TRUE);
            updateDateViews(preferenceManager.getString("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
            updateDateViews(preferenceManager.getString("date_series").isEmpty(), "date_series", Boolean.TRUE);
        }
        // The flag is cleared before recreate() so the recreated activity does not recreate itself
        // again on its own onResume.
        if (Boolean.TRUE.equals(AppConfig.recreateActivity)) {
            AppConfig.recreateActivity = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }

    /**
     * Offline, the progress bar is hidden and a toast is shown instead of downloading. Online, a
     * DataDownloadTask with kind 0 is started.
     */
    public final void refreshLive() {
        if (!NetworkUtils.isConnected(this)){
            liveProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        new DataDownloadTask(this, new RefreshCallback(this, 0), 0).execute();
    }

    public final void refreshMovies() {
        if (!NetworkUtils.isConnected(this)){
            movieProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        // Movies use kind 1 with a LoadCallback, whereas live and series pass a RefreshCallback.
        new DataDownloadTask(this, new LoadCallback(this, 1), 1).execute();
    }

    public final void refreshSeries(){
        if (!NetworkUtils.isConnected(this)){
            seriesProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.err_internet_not_connected), 0);
            return;
        }
        // Series use kind 2. The callback index 1 here is separate from the task's kind number.
        new DataDownloadTask(this, new RefreshCallback(this, 1), 2).execute();
    }

    @SuppressLint("SetTextI18n")
    public final void updateDateViews(Boolean empty, String string, Boolean isTwin) {
        switch (string) {
            case "date_tv" -> {
                tvRenewIcon.setImageResource(Boolean.TRUE.equals(empty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                tvRenewText.setText(Boolean.TRUE.equals(empty) ? "" : getString(R.string.last_updated) + " " + preferenceManager.getString("date_tv"));
                if (Boolean.TRUE.equals(isTwin)) {
                    // The overlays are visible while no data exists and are hidden once a date is
                    // stored.
                    int visibility = Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.vw_live_tv).setVisibility(visibility);
                    findViewById(R.id.vw_live_epg).setVisibility(visibility);
                    findViewById(R.id.vw_catch_up).setVisibility(visibility);
                    findViewById(R.id.vw_multiple_screen).setVisibility(visibility);
                }
                if (Boolean.TRUE.equals(empty)) liveShimmer.setVisibility(View.GONE);
                else if (Boolean.FALSE.equals(preferenceManager.isShimmeringHome())) liveShimmer.setVisibility(View.GONE);
                else liveShimmer.setVisibility(View.VISIBLE);
            }
            case "date_movies" -> {
                movieRenewIcon.setImageResource(Boolean.TRUE.equals(empty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                movieRenewText.setText(Boolean.TRUE.equals(empty) ? "" : getString(R.string.last_updated) + " " + preferenceManager.getString("date_movies"));
                if (Boolean.TRUE.equals(isTwin)) findViewById(R.id.vw_movie).setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
                if (Boolean.TRUE.equals(empty)) movieShimmer.setVisibility(View.GONE);
                else if (Boolean.FALSE.equals(preferenceManager.isShimmeringHome())) movieShimmer.setVisibility(View.GONE);
                else movieShimmer.setVisibility(View.VISIBLE);
            }
            case "date_series" -> {
                seriesRenewIcon.setImageResource(Boolean.TRUE.equals(empty) ? R.drawable.ic_file_download : R.drawable.ic_repeate);
                seriesRenewText.setText(Boolean.TRUE.equals(empty) ? "" : getString(R.string.last_updated) + " " + preferenceManager.getString("date_series"));
                if (Boolean.TRUE.equals(isTwin)) findViewById(R.id.vw_serials).setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE);
                if (Boolean.TRUE.equals(empty)) seriesShimmer.setVisibility(View.GONE);
                else if (Boolean.FALSE.equals(preferenceManager.isShimmeringHome())) seriesShimmer.setVisibility(View.GONE);
                else seriesShimmer.setVisibility(View.VISIBLE);
            }
            default -> {
            }
        }
        // This task runs after every call, including calls with an unknown key. During onCreate it
        // therefore starts three times.
        new ActivityTask(VUIActivity.this, 6).execute();
    }

    /**
     * The dialog is shown only if the activity is not finishing, the dialog exists and it is not
     * already showing, so repeated calls do not stack shows.
     */
    public static void showProgressDialog(VUIActivity activity) {
        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * The dialog is dismissed only when it exists and is showing. A failed dismissal is ignored
     * rather than crashing the caller.
     */
    public static void dismissProgressDialog(VUIActivity activity) {
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            try {
                activity.progressDialog.dismiss();
            } catch (IllegalArgumentException e ){
                // the dialog is no longer attached
            }
        }
    }

    /**
     * Returns true when a live download date is stored. Otherwise it shows the shared alert with a
     * DialogCallback and returns false.
     */
    public final boolean checkTvData(){
        if(!preferenceManager.getString("date_tv").isEmpty()){
            return true;
        }else {
            SharedState.showAlert(this, new DialogCallback(this, 0));
            return false;
        }
    }
}
