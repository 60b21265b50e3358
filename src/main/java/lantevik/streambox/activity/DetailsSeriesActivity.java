/*
 * Shows a series' detail page with its episode list. onCreate reads the series id, name, rating
 * and cover from the intent, decides from two user settings whether downloads are offered, binds
 * the views and listeners, and requests the series info from the API. refreshEpisodeList copies
 * the episodes of selectedSeasonId, or all of them for "0", into filteredEpisodes and may reverse
 * them by a stored preference. It then builds a new EpisodeAdapter and, when downloads are on,
 * posts downloadChecker once. checkScheduled records whether that runnable has been posted:
 * onPause and onDestroy remove it and clear the flag, and onResume posts it again once an adapter
 * exists.
 */
package lantevik.streambox.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.ActionCallback;

import java.util.ArrayList;
import java.util.Collections;

import storage.PrefsStore;

import prefs.AppPreferences;

import runners.RefreshRunnable;

import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;

import listeners.InsetsListener;
import app.listeners.ResultCallback;
import app.listeners.SeriesClickListener;

import player.movie.list.EpisodeAdapter;

import androidx.core.view.ViewCompat;

import config.AppConfig;

import tasks.ApiTask;

import tasks.DownloadTask;
import model.Episode;

import util.AppConstants;
import util.ScreenUtils;

public class DetailsSeriesActivity extends BaseActivity {

    public static final int ZERO = 0;
    public DatabaseHelper dbHelper;
    public AdManager adManager;
    public AppPreferences userInfo;
    public int counter = 0, bgResId;
    public ProgressDialog progressDialog;
    public LinearLayout pageLayout;
    public FrameLayout shimmerLayout;
    public TextView pageTitle, directed, release, genre, plot;
    public ImageView favIcon, seriesImage, star1, star2, star3, star4, star5;
    /**
     * These defaults are replaced in onCreate by intent extras, and getStringExtra yields null for
     * a missing extra.
     */
    public String seriesId = "0", seriesName = "", seriesRating = "", seriesCover = "";
    /**
     * "0" for selectedSeasonId means no season filter: every episode is listed.
     */
    public String pendingKey = "", selectedSeasonId = "0";
    /** The series' trailer link from its info; empty when the panel gives none. */
    public String trailerUrl = "";
    /**
     * True only when the account allows downloads and the "ui_download" setting, default true, is
     * on.
     */
    public boolean downloadEnabled;
    public ActivityResultLauncher<String> permissionLauncher;

    public RecyclerView episodesRecycler;
    /**
     * episodes holds every Episode of the series, and filteredEpisodes is the subset shown for the
     * selected season.
     */
    public ArrayList seasonList, episodes, filteredEpisodes ;
    public EpisodeAdapter episodeAdapter;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final RefreshRunnable downloadChecker = new RefreshRunnable(this, 6);
    /**
     * Stops downloadChecker from being posted twice; it is reset whenever the callback is removed.
     */
    public boolean checkScheduled = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_details_series;
    }

    public final void fetchSeriesInfo() {
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), ZERO);
            return;
        }

        // Call API
        String getKey = "get_series_info";
        String getKeyId = "series_id";
        String getUserId = userInfo.getUserName();
        String getPassword = userInfo.getPassword();

        ApiTask dashboardTask = new ApiTask(this, new PrefsStore(this, 11), AppConstants.getApiRequest(getKey, getKeyId, seriesId, getUserId, getPassword));
        dashboardTask.execute();
    }

    public final void hideLoading() {
        if (Boolean.TRUE.equals(userInfo.isShimmeringDetails())) {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.removeAllViews();
        } else {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    public final void refreshEpisodeList() {
        // With no episodes at all, it only shows the empty message and leaves any existing adapter
        // untouched.
        if (episodes.isEmpty()) {
            findViewById(R.id.tv_empty_msg).setVisibility(View.VISIBLE);
            return;
        }
        
        if (!filteredEpisodes.isEmpty()) {
            filteredEpisodes.clear();
        }

        // Example: episodes e1 (season 1), e2 and e3 (season 2), with season "2" selected, give
        // [e2, e3].
        if (!selectedSeasonId.equals("0")) {
            for (Object obj : episodes) {
                Episode episode = (Episode) obj;
                if (episode.seasonId.equals(selectedSeasonId)) {
                    filteredEpisodes.add(episode);
                }
            }
        } else {
            filteredEpisodes.addAll(episodes);
        }

        if (!filteredEpisodes.isEmpty()) {
            Boolean orderBy = Boolean.TRUE;
            // Reads the ordering setting straight from this named preferences file, not through
            // AppPreferences.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE);
            Boolean reverseOrder;
            try {
                reverseOrder = sharedPreferences.getBoolean("episodes_order", false);
            } catch (Exception e) {
                reverseOrder = Boolean.FALSE;
            }
            // Reverses only when "episodes_order" is true; so [e2, e3] becomes [e3, e2], while the
            // default false keeps the API order.
            if (orderBy.equals(reverseOrder)) {
                Collections.reverse(filteredEpisodes);
            }
        }

        if (!filteredEpisodes.isEmpty()) {
            // A new adapter is built on each call, so download callbacks and the cover image
            // always match the current list.
            episodeAdapter = new EpisodeAdapter(
                    this,
                    filteredEpisodes,
                    seriesCover,
                    downloadEnabled,
                    new ActionCallback(this, 17)
            );
            episodesRecycler.setAdapter(episodeAdapter);

            if (downloadEnabled) {
                // Passes a copy of the shared download list, so later changes to the queue are not
                // seen until the adapter is given a new list.
                episodeAdapter.setDownloadList(new ArrayList<>(DownloadService.downloadList));

                // Posts the download checker only once; later calls find checkScheduled already
                // true.
                if (downloadEnabled && episodeAdapter != null && !checkScheduled) {
                    uiHandler.post(downloadChecker);
                    checkScheduled = true;
                }
            }
        } else {
            if (episodeAdapter != null) {
                // The filter left no episodes, so the adapter from an earlier call is refreshed
                // and no new adapter is built.
                episodeAdapter.notifyDataSetChanged();
            }
        }

        findViewById(R.id.tv_empty_msg).setVisibility(filteredEpisodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static boolean isEpisodeDownloaded(String episodeId) {
        if (episodeId == null) return false;

        // Scans the shared queue for an episode task with this id; a match means the episode is in
        // the download list, not that its file is complete.
        for (Object obj : DownloadService.downloadList) {
            DownloadTask task = (DownloadTask) obj;
            if (task == null) continue;

            String id = task.streamId;
            String type = task.downloadType;

            if (episodeId.equals(id) && "download_episode".equals(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        View backgroundView = findViewById(R.id.theme_bg_details);
        ViewCompat.setOnApplyWindowInsetsListener(backgroundView, new InsetsListener(8));

        window.WindowHelper.applyLayout(this);
        window.WindowHelper.applySystemBars(this);
        
        bgResId = ScreenUtils.themeBackground(this);
        ((ImageView) findViewById(R.id.iv_bg_blur)).setImageResource(bgResId);
        ((ImageView) findViewById(R.id.iv_alpha)).setImageResource(bgResId);

        findViewById(R.id.iv_back_page).setOnClickListener(new SeriesClickListener(this, 3));

        if(DeviceUtils.isTvBox(this)){
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        seriesId = getIntent().getStringExtra("series_id");
        seriesName = getIntent().getStringExtra("series_name");
        seriesRating = getIntent().getStringExtra("series_rating");
        seriesCover = getIntent().getStringExtra("series_cover");
        adManager = new AdManager(this);
        dbHelper = new DatabaseHelper(this);

        userInfo = new AppPreferences(this, 2);
        // Both the account flag and the local "ui_download" switch must be on.
        downloadEnabled = (userInfo.isDownloadEnabled() &&
                (userInfo.sharedPreferences.getBoolean("ui_download", true)));

        // Replaces the AdManager made above; the banner below is shown through this one, built
        // with a ResultCallback.
        adManager = new AdManager(this, new ResultCallback(this));

        // The lists exist before the request is sent, so the response handler has somewhere to put
        // seasons and episodes.
        seasonList = new ArrayList();
        episodes = new ArrayList();
        filteredEpisodes = new ArrayList();

        progressDialog = new ProgressDialog(this);

        adManager.showBannerAd(findViewById(R.id.ll_adView), AppConfig.seriesDetailsAd);

        pageLayout = findViewById(R.id.ll_page);
        shimmerLayout = findViewById(R.id.fl_shimmer);
        pageTitle = findViewById(R.id.tv_page_title);
        seriesImage = findViewById(R.id.iv_series);
        directed = findViewById(R.id.tv_directed);
        release = findViewById(R.id.tv_release);
        genre = findViewById(R.id.tv_genre);
        plot = findViewById(R.id.tv_plot);
        favIcon = findViewById(R.id.iv_fav);
        star1 = findViewById(R.id.iv_star_1);
        star2 = findViewById(R.id.iv_star_2);
        star3 = findViewById(R.id.iv_star_3);
        star4 = findViewById(R.id.iv_star_4);
        star5 = findViewById(R.id.iv_star_5);

        favIcon.setOnClickListener(new SeriesClickListener(this, 0));

        findViewById(R.id.ll_play_trailer).setOnClickListener(new SeriesClickListener(this, 1));

        findViewById(R.id.iv_filter).setOnClickListener(new SeriesClickListener(this, 2));

        episodesRecycler = findViewById(R.id.rv_episodes);
        LinearLayoutManager llmEpisodes = new LinearLayoutManager(this);
        episodesRecycler.setLayoutManager(llmEpisodes);
        // Disabled so the list scrolls with the surrounding page instead of on its own.
        episodesRecycler.setNestedScrollingEnabled(false);

        // Registered during onCreate, since activity result launchers cannot be registered once
        // the activity has started.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback(this));

        fetchSeriesInfo();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            ScreenUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        // Cancels a dialog that is still showing so it does not stay attached to a finishing
        // activity.
        if(progressDialog != null){
            if(progressDialog.isShowing()){
                progressDialog.cancel();
            }
        }
        // Removes the pending download check so the handler does not keep calling into a destroyed
        // activity.
        uiHandler.removeCallbacks(downloadChecker);
        checkScheduled = false;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(downloadChecker);
        // Clearing the flag lets onResume post the checker again.
        checkScheduled = false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Posts only after refreshEpisodeList has built an adapter, so an unloaded page does not
        // start polling.
        if (downloadEnabled && episodeAdapter != null && !checkScheduled) {
            uiHandler.post(downloadChecker);
            checkScheduled = true;
        }
    }

}
