/*
 * Shows a movie's detail page and tracks its download state. onCreate reads the stream id, name,
 * icon and rating from the launching intent, binds the views and click listeners, sets Play or
 * Resume from a stored seek position, then requests the VOD info from the API with the stored user
 * name and password. While the activity is resumed, refreshDownloadUi looks through
 * DownloadService.downloadList for a movie task with this streamId and shows its progress, or else
 * the database's downloaded flag. It then reposts downloadChecker one second later on the
 * main-thread handler, and onPause removes it. checkStoragePermission chooses a permission by SDK
 * level and, when it is not granted, asks through the launcher registered in onCreate.
 */
package lantevik.streambox.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.diamond.tv.player.R;

import androidx.activity.EdgeToEdge;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.content.ContextCompat;

import app.listeners.ActionCallback;

import java.util.Locale;

import holders.RowSelectHandler;

import prefs.AppPreferences;

import runners.RefreshRunnable;

import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;

import app.listeners.ClickListener;
import listeners.InsetsListener;

import androidx.core.view.ViewCompat;

import config.AppConfig;

import tasks.ApiTask;

import model.DownloadItem;
import tasks.DownloadTask;
import util.ExtraHelper;

import util.AppConstants;
import util.ScreenUtils;

public class DetailsMovieActivity extends BaseActivity {

    /**
     * Used as the toast duration argument and as the lower bound when clamping download
     * percentages.
     */
    public static final int ZERO = 0;
    public DatabaseHelper dbHelper;
    public AdManager adManager;
    public AppPreferences userInfo;
    public int counter = 0, bgResId;
    public ProgressDialog progressDialog;
    public LinearLayout pageLayout;
    public FrameLayout shimmerLayout;
    public TextView pageTitle, directed, release, duration, genre, plot, downloadStatus;
    public ImageView poster, favIcon, downloadIcon, downloadCloseIcon, star1, star2, star3, star4, star5;
    public ProgressBar downloadProgress;
    public String streamId, streamName, streamIcon, streamRating;
    public ActivityResultLauncher<String> permissionLauncher;
    public ExtraHelper extraHelper;
    public DownloadItem downloadItem;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread where the download views
     * are changed.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposted by refreshDownloadUi and removed in onPause, so it is only pending while the
     * activity is resumed.
     */
    public final RefreshRunnable downloadChecker = new RefreshRunnable(this, 5);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_details_movie;
    }

    /**
     * Returns false both when the permission is missing and a request has just been launched; the
     * user's answer arrives later through the callback registered on permissionLauncher, which
     * must already be set up in onCreate.
     */
    public final Boolean checkStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10-12
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else { // Android < 10
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Launches only when the permission is not yet granted; a granted permission returns
            // true without any prompt.
            permissionLauncher.launch(permission);
            return false;
        }
        return true;
    }

    public final String formatDownloadProgress(int percent) {
        // Clamps into 0..100, so 130 becomes 100 and -5 becomes 0 before formatting.
        percent = Math.max(ZERO, Math.min(100, percent));
        // The doubled percent sign prints a literal "%", so 42 formats as the downloading label, a
        // space, then "42%".
        String format = "%s %d%%";
        String downloading = getString(R.string.downloading);
        return String.format(Locale.getDefault(), format, downloading, percent);
    }

    public final void fetchMovieInfo() {
        // When offline, only a toast is shown and no request is sent, so nothing else fills in the
        // page from this call.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), ZERO);
            return;
        }

        // Call API
        String getKey = "get_vod_info";
        String getKeyId = "vod_id";
        String getUserId = userInfo.getUserName();
        String getPassword = userInfo.getPassword();
        // Builds the request from the "get_vod_info" action with streamId as "vod_id" and the
        // saved credentials; the response is handled by the ActionCallback.
        ApiTask getTask = new ApiTask(this, new ActionCallback(this, 16), AppConstants.getApiRequest(getKey, getKeyId, streamId, getUserId, getPassword));
        getTask.execute();
    }

    public final void hideDownloadStatus() {
        // findViewById returns null when the layout has no such view, so every use of
        // downloadStatus is guarded.
        if (downloadStatus == null) return;
        downloadStatus.setText("");
        downloadStatus.setVisibility(View.GONE);
    }

    public final void hideLoading() {
        // Boolean.TRUE.equals treats a null preference the same as false, which falls through to
        // dismissing the progress dialog.
        if (Boolean.TRUE.equals(userInfo.isShimmeringDetails())) {
            shimmerLayout.setVisibility(View.GONE);
            // Removing the children as well as hiding the frame drops the placeholder views once
            // loading is done.
            shimmerLayout.removeAllViews();
        } else {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sets found and progress from the first matching task in the shared download list; with no
     * match or an empty list, it hides the bar and shows the database's downloaded status instead.
     */
    public final void refreshDownloadUi() {
        boolean found = false;
        int progress = 0;

        try {
            if (!DownloadService.downloadList.isEmpty()) {
                for (int i = 0; i < DownloadService.downloadList.size(); i++) {
                    DownloadTask downloadTask = DownloadService.downloadList.get(i);
                    // A task counts as a movie download when its type is empty or
                    // "download_movie", so episode downloads with the same id are skipped.
                    if (downloadTask != null && (downloadTask.downloadType.isEmpty() || "download_movie".equals(downloadTask.downloadType))) {
                        if (streamId.equals(downloadTask.streamId)) {
                            found = true;
                            progress = downloadTask.progress;
                            break;
                        }
                    }
                }

                if (found) {
                    if(downloadItem != null){
                        // Marks the loaded item as downloading while a queue task for it exists.
                        downloadItem.downloading = true;
                    }
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadCloseIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setProgress(progress);

                    String statusText = formatDownloadProgress(progress);
                    // Returning here still runs the finally block, so the next poll is scheduled
                    // even without a status view.
                    if (downloadStatus == null) return;
                    downloadStatus.setText(statusText);
                    downloadStatus.setVisibility(View.VISIBLE);
                } else {
                    downloadProgress.setVisibility(View.GONE);
                    downloadCloseIcon.setVisibility(View.GONE);
                    downloadProgress.setProgress(0);
                    // No active task for this movie, so the label comes from the download records
                    // instead.
                    updateDownloadedStatus();
                }
            } else {
                downloadProgress.setVisibility(View.GONE);
                downloadCloseIcon.setVisibility(View.GONE);
                downloadProgress.setProgress(0);
                updateDownloadedStatus();
            }
        } catch (Exception ignored) {
        } finally {
            // Poll the download queue again in one second
            uiHandler.removeCallbacks(downloadChecker);
            // Removing before posting keeps at most one pending poll, even when onResume calls
            // this while a poll is already queued.
            uiHandler.postDelayed(downloadChecker, 1000);
        }
    }

    public final void updateDownloadedStatus() {
        // Both the view and the loaded item are needed: the file name checked below comes from
        // downloadItem.container.
        if (downloadStatus == null || downloadItem == null) {
            hideDownloadStatus();
            return;
        }

        // Looks up a finished movie download by streamId and the file name AppConstants derives
        // from the item's container.
        boolean downloaded = Boolean.TRUE.equals(dbHelper.checkDownload(
                "download_movie",
                streamId,
                AppConstants.toFileName(downloadItem.container)
        ));

        if (downloaded) {
            String statusText = getString(R.string.downloaded);
            if (downloadStatus == null) return;
            downloadStatus.setText(statusText);
            downloadStatus.setVisibility(View.VISIBLE);
        } else {
            hideDownloadStatus();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the layout is inflated in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        View backgroundView = findViewById(R.id.theme_bg_details);
        ViewCompat.setOnApplyWindowInsetsListener(backgroundView, new InsetsListener(7));

        window.WindowHelper.applyLayout(this);
        window.WindowHelper.applySystemBars(this);
        
        bgResId = ScreenUtils.themeBackground(this);
        ((ImageView) findViewById(R.id.iv_bg_blur)).setImageResource(bgResId);
        ((ImageView) findViewById(R.id.iv_alpha)).setImageResource(bgResId);

        findViewById(R.id.iv_back_page).setOnClickListener(new ClickListener(this, 1));

        // On a TV box the on-screen back button is hidden; the remote's back key is handled in
        // onKeyDown instead.
        if(DeviceUtils.isTvBox(this)){
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);

        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        streamIcon = getIntent().getStringExtra("stream_icon");
        streamRating = getIntent().getStringExtra("stream_rating");
        adManager = new AdManager(this);
        dbHelper = new DatabaseHelper(this);
        userInfo = new AppPreferences(this, 2);

        pageLayout = findViewById(R.id.ll_page);
        shimmerLayout = findViewById(R.id.fl_shimmer);
        poster = findViewById(R.id.iv_poster);
        pageTitle = findViewById(R.id.tv_page_title);
        favIcon = findViewById(R.id.iv_fav);
        downloadIcon = findViewById(R.id.iv_download);
        downloadProgress = findViewById(R.id.pb_download);
        downloadCloseIcon = findViewById(R.id.iv_download_close);
        downloadStatus = findViewById(R.id.tv_download_status);
        // Called right after the lookup so the status line starts hidden until download state is
        // known.
        hideDownloadStatus();
        directed = findViewById(R.id.tv_directed);
        release = findViewById(R.id.tv_release);
        duration = findViewById(R.id.tv_duration);
        genre = findViewById(R.id.tv_genre);
        plot = findViewById(R.id.tv_plot);
        star1 = findViewById(R.id.iv_star_1);
        star2 = findViewById(R.id.iv_star_2);
        star3 = findViewById(R.id.iv_star_3);
        star4 = findViewById(R.id.iv_star_4);
        star5 = findViewById(R.id.iv_star_5);
        
        ProgressBar progressBar = findViewById(R.id.pr_movies);
        TextView playTV = findViewById(R.id.tv_play_movie);
        // A stored seek position for this stream turns the button into Resume and shows how far
        // playback got.
        if (dbHelper.checkSeek("movie_seek", streamId, streamName)) {
            playTV.setText(R.string.resume);
            try {
                long seek = dbHelper.getSeek("movie_seek", streamId, streamName);
                if (seek > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Math.toIntExact throws ArithmeticException for a position beyond the int
                    // range; the catch below then hides the bar.
                    progressBar.setProgress(Math.toIntExact(seek));
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            playTV.setText(R.string.play);
            progressBar.setVisibility(View.GONE);
        }

        favIcon.setOnClickListener(new ClickListener(this, 2));

        downloadIcon.setOnClickListener(new ClickListener(this, 0));

        downloadCloseIcon.setOnClickListener(new ClickListener(this, 3));

        findViewById(R.id.ll_play_movie).setOnClickListener(new ClickListener(this, 4));

        findViewById(R.id.ll_play_trailer).setOnClickListener(new ClickListener(this, 5));

        findViewById(R.id.ll_images).setOnClickListener(new ClickListener(this, 6));

        findViewById(R.id.iv_feedback).setOnClickListener(new ClickListener(this, 7));

        adManager.showBannerAd(findViewById(R.id.ll_adView), AppConfig.movieDetailsAd);

        if (DeviceUtils.isTvBox(this)){
            // Gives the Play row initial focus so a remote's D-pad has a starting point.
            findViewById(R.id.ll_play_movie).requestFocus();
        }

        // Activity result launchers have to be registered before the activity is started, so this
        // cannot wait until a permission is needed.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new RowSelectHandler(this, 8));

        // Runs last, after every view the response may fill has been looked up.
        fetchMovieInfo();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is consumed; back finishes this page and home goes through
        // ScreenUtils.goHome.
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
    public final void onPause() {
        try {
            // Stops the one-second download poll while the page is not visible.
            uiHandler.removeCallbacks(downloadChecker);
        } catch (Exception e) {
            Log.e("DetailsMovieActivity", "onPause: ", e);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts the polling loop again; each refreshDownloadUi call schedules the next check.
        refreshDownloadUi();
    }

}
