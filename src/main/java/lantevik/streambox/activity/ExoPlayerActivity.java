/*
 * Plays one video in a landscape, full-screen ExoPlayer, choosing the stream from the intent's
 * player_type: a movie or the current episode (URLs built from the saved server settings), or a
 * given URL for single, local and download, where download reads through an AES/CTR decrypting
 * data source. onCreate builds the bandwidth meter, data source factory, renderers, track
 * selector, load control and player, then wires the controller view, overlays, Cast button and
 * back handling; startPlayback turns the mode into a MediaSource, restores any saved position and
 * starts playing. The public fields are shared mutable state read by the listener and runnable
 * classes, which are built with this activity and an integer. The episode list and current index
 * live in AppConfig and are shared by playback, saving progress, the episode dialog and casting.
 * Lifecycle callbacks only flip playWhenReady, and onDestroy must save progress before it releases
 * the player, because saving reads the player's position.
 */
package lantevik.streambox.activity;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listener.BackPressCallback;
import androidx.activity.EdgeToEdge;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerControlView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.diamond.tv.player.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import d2.m_2;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import prefs.AppPreferences;

import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.helper.DatabaseHelper;
import lantevik.streambox.utils.player.CustomPlayerView;
import lantevik.streambox.utils.player.PlayerSetup;

import app.listeners.BatteryReceiver;
import app.listeners.PipParamsHelper;
import app.listeners.PlayerClickListener;
import app.listeners.PlayerControllerListener;
import app.listeners.PlayerEventListener;
import app.listeners.PlayerRunnable;
import app.ui.listener.SharedState;

import player.movie.list.EpisodeAdapter;

import storage.PrefsStore;

import ui.ExtractorsProvider;

import config.AppConfig;

import control.BrightnessControl;
import control.CustomTrackNameProvider;
import control.VolumeControl;

import crypto.EncryptedDataSourceFactory;

import model.Episode;
import model.VodItem;

import util.AppConstants;
import util.ScreenUtils;

/**
 * Every member is public so the listener, runnable and helper classes that receive this activity
 * can read and change its state directly.
 */
public class ExoPlayerActivity extends BaseActivity {

    /**
     * A single process-wide cookie store whose policy is set in the static initializer at the end
     * of the class. onCreate installs it as the default handler, but every buildDataSourceFactory
     * call then installs a fresh manager as the default in its place.
     */
    public static final CookieManager cookieManager = new CookieManager();

    public ExoPlayer player;
    public CustomPlayerView playerView;
    public MediaSession mediaSession;
    public DataSource.Factory dataSourceFactory;
    public DefaultBandwidthMeter bandwidthMeter;
    /**
     * secretKey and cipher are only set in download mode, where the cipher is created once and
     * handed to EncryptedDataSourceFactory. If Cipher.getInstance or init throws, the error is
     * logged and the cipher is passed on anyway, either null or uninitialised.
     */
    public SecretKeySpec secretKey;
    public Cipher cipher = null;
    /**
     * playerType picks every branch in onCreate, startPlayback, onDestroy and loadCastMedia. The
     * movie fields are only filled for "movie", and the URL fields only for local, single and
     * download.
     */
    public String playerType = "", title = "", movieId = "", movieRating = "", moviePoster = "";
    /**
     * The ".mp4" default only survives when the mode is not "movie". In movie mode it is
     * overwritten by the movie_container extra, which is null when that extra is absent.
     */
    public String containerExtension = ".mp4", videoUrl = "";
    public int retryCount = 0;
    /**
     * dialogVisible and infoVisible record which overlay closeOverlays and BACK should close.
     * inPictureInPicture mirrors the last PiP callback. When isLive is true, the seek and select
     * keys go to the default key handling instead of the player.
     */
    public boolean dialogVisible = false, infoVisible = false, inPictureInPicture = false, isLive, isTvBox;
    public LinearLayout skipNextLayout;
    public ProgressBar progressBar;
    public PlayerEventListener playerListener;
    public BatteryReceiver batteryReceiver;
    public AudioManager audioManager;
    /**
     * Rebuilt by setLoudnessGain on every startPlayback and left null when creating it fails.
     * adjustVolume passes it to the boost logic, and onDestroy releases it.
     */
    public LoudnessEnhancer loudnessEnhancer;

    public AdManager preferenceHelper;
    public DatabaseHelper databaseHelper;
    public AppPreferences settings;

    /**
     * Used as the AES key for download mode. SecretKeySpec takes the bytes as they are, and
     * Cipher.init throws for a length AES does not accept, which ends in the logged catch in
     * onCreate.
     */
    public final byte[] secretKeyBytes = "REPLACE_WITH_KEY".getBytes();
    /**
     * Used as the CTR counter block, both when the cipher is initialised and again, wrapped in a
     * new IvParameterSpec, for EncryptedDataSourceFactory. CTR requires it to be 16 bytes.
     */
    public final byte[] ivBytes = "REPLACE_WITH_IV_".getBytes();

    public int playbackSpeed = 1;

    /**
     * Cancelled in onDestroy so a pending tick or finish cannot reach a destroyed activity.
     */
    public CountDownTimer hideTimer;

    /** Whether the player controller is currently shown. */
    public boolean controllerVisible;
    /**
     * Derived in onCreate from AppConfig.inactivityMinutes. For example, 30 minutes × 60000 gives
     * 1,800,000 ms, and the long multiplier keeps large minute counts from overflowing int
     * arithmetic.
     */
    public long inactivityTimeout;
    /**
     * While true, onKeyDown consumes every key except BACK, which unlocks, and the volume keys.
     * setScreenLocked is the only place that changes it.
     */
    public boolean isLocked = false;
    /**
     * Any of these views may be missing from the layout, so every use below is null-checked.
     */
    public View toolbarView, lockOverlay, lockOverlayContent;
    public ImageView lockButton,  unlockButton;

    /**
     * castContext and sessionManager stay null on TV boxes, in local and download modes, or when
     * CastContext setup throws. The onResume and onPause listener calls check them first.
     * castSession is read by loadCastMedia, which refuses to load when it is null or disconnected.
     */
    public CastContext castContext;
    public SessionManager sessionManager;
    public CastSession castSession;

    /**
     * A single instance is used so that removeCallbacks in setScreenLocked and the overlay methods
     * cancels exactly the runnable that showLockOverlay posted 3 s ahead.
     */
    public final PlayerRunnable hideControlsRunnable = new PlayerRunnable(this, 3);
    /**
     * Registered with the Cast session manager in onResume and removed in onPause. Both calls are
     * skipped when casting was never set up.
     */
    public final PrefsStore castSessionListener = new PrefsStore(this, 14);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_player_exoplayer;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Landscape only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Landscape orientation is requested before the base class runs, and the window helpers
        // are applied after it, so edge-to-edge, system bars, keep-screen-on and full-screen are
        // set on the activity's window.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        window.WindowHelper.applyLayout(this);
        window.WindowHelper.applySystemBars(this);
        window.WindowHelper.keepScreenOn(this);
        window.WindowHelper.applyFullscreen(this);
        // The extra window setup runs only on API 35 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            SharedState.setupWindow(getWindow());
        }
        preferenceHelper = new AdManager(this);
        databaseHelper = new DatabaseHelper(this);
        settings = new AppPreferences(this, 2);

        isTvBox = DeviceUtils.isTvBox(this);

        // A missing or empty extra falls back to "single", the same default startPlayback applies
        // again.
        playerType = getIntent().getStringExtra("player_type");

        if (TextUtils.isEmpty(playerType)) {
            playerType = "single";
        }
        Intent intent = getIntent();
        // "episodes" reads nothing from the intent, because its data comes from AppConfig.episodes
        // and AppConfig.episodePosition. Any other unrecognised type leaves videoUrl empty.
        if ("movie".equals(playerType)) {
            movieId = intent.getStringExtra("movie_id");
            title = intent.getStringExtra("movie_title");
            containerExtension = intent.getStringExtra("movie_container");
            movieRating = intent.getStringExtra("movie_rating");
            moviePoster = intent.getStringExtra("movie_poster");
        } else if ("local".equals(playerType) || "single".equals(playerType) || "download".equals(playerType)) {
            title = intent.getStringExtra("video_name");
            videoUrl = intent.getStringExtra("video_url");
        }

        progressBar = findViewById(R.id.exo_pb_player);
        skipNextLayout = findViewById(R.id.exo_skip_next);
        // Skip-next starts hidden in every mode. Afterwards only setScreenLocked and
        // playNextEpisode change its visibility.
        skipNextLayout.setVisibility(View.GONE);

        // Inactivity timeout in milliseconds
        inactivityTimeout = AppConfig.inactivityMinutes * 60000L; // minutes → ms

        // The identity check keeps an onCreate that runs again from reinstalling the same manager.
        // In non-download modes, buildDataSourceFactory(true) a few lines later replaces the
        // default anyway.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // adjustVolume returns immediately if this lookup yields null.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        /* Bandwidth Meter */
        Long timeUnset = -9223372036854775807L;
        // Initial bitrate estimates handed to DefaultBandwidthMeter. Key 0 starts at 1,000,000,
        // and every other listed key carries timeUnset, the same sentinel value seekBy treats as
        // an unknown duration.
        HashMap<Integer, Long> initialBitrates = new HashMap<>(8);
        initialBitrates.put(0, 1000000L);
        initialBitrates.put(2, timeUnset);
        initialBitrates.put(3, timeUnset);
        initialBitrates.put(4, timeUnset);
        initialBitrates.put(5, timeUnset);
        initialBitrates.put(10, timeUnset);
        initialBitrates.put(9, timeUnset);
        initialBitrates.put(7, timeUnset);
        // The meter is shared. It is the transfer listener of the HTTP factory from
        // buildDataSourceFactory(true) and is also passed to EncryptedDataSourceFactory. DASH and
        // SmoothStreaming manifests load through buildDataSourceFactory(false), so manifest
        // downloads do not feed it.
        bandwidthMeter = new DefaultBandwidthMeter(getApplicationContext(), initialBitrates);

        /* Data Source Factory */
        if ("download".equals(playerType)) {
            // The cipher field starts null, so on a fresh activity this block always runs once.
            if (cipher == null) {
                secretKey = new SecretKeySpec(secretKeyBytes, "AES");
                try {
                    cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    // The cipher is initialised once in DECRYPT_MODE with the fixed IV, so every
                    // read of the downloaded file starts from the same counter.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
                } catch (Exception e) {
                    Log.e("ExoPlayerActivity", "Error onCreate mCipher: ", e);
                }
            }
            // Download mode reads only through this decrypting factory. startPlayback always wraps
            // it in a ProgressiveMediaSource, whatever the URI type.
            dataSourceFactory = new EncryptedDataSourceFactory(
                    cipher,
                    secretKey,
                    new IvParameterSpec(ivBytes),
                    bandwidthMeter,
                    26
            );
        } else {
            // Every other mode goes over HTTP, with the bandwidth meter counting transfers. The
            // same factory also serves file and content URIs for local playback.
            dataSourceFactory = buildDataSourceFactory(true);
        }

        /* Extractors factory */
        DefaultExtractorsFactory extractorsFactory =
                PlayerSetup.extractorsFactory();

        // The hardware_decoding preference defaults to true when it was never saved.
        DefaultRenderersFactory renderersFactory = PlayerSetup.renderersFactory(
                this,
                settings.sharedPreferences.getBoolean("hardware_decoding", true)
        );
        DefaultTrackSelector trackSelector =
                PlayerSetup.trackSelector(this);

        /* MediaSourceFactory */
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);

        /* Load control */
        DefaultLoadControl.Builder loadControlBuilder =
                new DefaultLoadControl.Builder();
        loadControlBuilder.b();
        DefaultLoadControl loadControl = loadControlBuilder.build();

        /* Player builder */
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        // Writing loadControlSupplier directly skips the builder's own setter, so the same
        // not-yet-built check is made by hand before the assignment.
        ScreenUtils.checkState(!playerBuilder.buildCalled);
        playerBuilder.loadControlSupplier = new m_2(loadControl, 3);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        // The player gets a default media source factory here, but startPlayback always sets an
        // explicit MediaSource built per mode.
        player = playerBuilder.build();
        AudioAttributes audioAttributes = new AudioAttributes(3, 0, 1, 1, 0, false, true);
        // The true flag lets the player manage audio focus: it pauses or ducks when another app
        // takes focus.
        player.setAudioAttributes(audioAttributes, true);
        // Pausing when headphones are unplugged is turned on only for devices that are not TV
        // boxes.
        player.setHandleAudioBecomingNoisy(!isTvBox);
        // On a fresh instance mediaSession is still null. The check only matters if onCreate runs
        // again on the same object.
        if (mediaSession != null) {
            mediaSession.release();
        }
        // A failure to build the session is swallowed and leaves mediaSession null, which
        // onDestroy checks before releasing.
        try {
            mediaSession = new MediaSession.Builder(this, player).build();
        } catch (Exception ignore) {
        }

        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(player);
        // The VR and subtitle buttons are shown unless their preferences were saved as false.
        playerView.setShowVrButton(settings.sharedPreferences.getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(settings.sharedPreferences.getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        // Touching the video does not hide the controller, but it shows itself automatically.
        // Overlays and locking turn auto-show off and back on through the same setters.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new BrightnessControl(this));
        playerView.setControllerVisibilityListener(new PlayerControllerListener(this));
        // Replace the track name provider so QUALITY/AUDIO/SUBTITLE menu items are named correctly.
        if (playerView != null) {
            try {
                PlayerControlView exoController = playerView.findViewById(R.id.exo_controller);
                Field providerField = PlayerControlView.class.
                        getDeclaredField("trackNameProvider");
                providerField.setAccessible(true);
                providerField.set(exoController,
                        new CustomTrackNameProvider(getResources()));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            } catch (Exception e) {
                Log.e("PlayerUtils", "Unexpected error setting track name provider", e);
            }
        }

        // Runs after the reflection step, so whatever PlayerSetup configures on the controller
        // sees the replaced provider.
        PlayerSetup.setupPlayerView(this, playerView);

        // Kept in a field so onDestroy can remove the very same listener instance before releasing
        // the player.
        playerListener = new PlayerEventListener(this, 0);
        player.addListener(playerListener);

        ImageView batteryInfo = findViewById(R.id.exo_battery_info);
        // The battery receiver is registered only off TV boxes. onDestroy unregisters it only when
        // the field is non-null, so the TV path never unregisters anything.
        if (!isTvBox) {
            batteryReceiver = new BatteryReceiver(batteryInfo, 0);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        } else {
            batteryInfo.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.exo_resize).setOnClickListener(new PlayerClickListener(this, 4));
        findViewById(R.id.exo_media_info).setOnClickListener(new PlayerClickListener(this, 5));
        findViewById(R.id.back_player).setOnClickListener(new PlayerClickListener(this, 6));
        // The controller close button gets a listener off TV boxes and is hidden on them.
        ImageView ivPipExit = findViewById(R.id.exo_controller_close);
        if (!isTvBox) {
            ivPipExit.setOnClickListener(new PlayerClickListener(this, 7));
        } else {
            if (ivPipExit.getVisibility() != View.GONE) {
                ivPipExit.setVisibility(View.GONE);
            }
        }

        // Only episode mode wires the skip-next and episodes buttons and makes the episodes button
        // visible. Other modes keep the layout's own visibility for that view.
        if ("episodes".equals(playerType)) {
            skipNextLayout.setVisibility(View.GONE);
            skipNextLayout.setOnClickListener(new PlayerClickListener(this, 8));
            findViewById(R.id.exo_episodes).setVisibility(View.VISIBLE);
            findViewById(R.id.exo_episodes).setOnClickListener(new PlayerClickListener(this, 9));
        }

        // ── Picture-in-Picture button ──────────────────────────────────
        // Shown only when PiP is supported (API 26+).
        ImageView pipButton = findViewById(R.id.exo_pip);
        // isPipSupported also requires the device to declare the picture-in-picture feature, not
        // just the API level.
        if (isPipSupported()) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new PlayerClickListener(this, 10));
        } else {
            pipButton.setVisibility(View.GONE);
        }

        toolbarView = findViewById(R.id.player_toolbar);
        lockOverlay = findViewById(R.id.player_lock_overlay);
        lockOverlayContent = findViewById(R.id.player_lock_overlay_content);
        lockButton = findViewById(R.id.exo_lock);
        unlockButton = findViewById(R.id.btn_unlock_player);
        // On TV boxes locking is unavailable: the button and overlay are hidden and no lock
        // listeners are attached.
        if (isTvBox) {
            if (lockButton != null) {
                lockButton.setVisibility(View.GONE);
            }
            if (lockOverlay != null) {
                lockOverlay.setVisibility(View.GONE);
            }
        } else {
            if (lockOverlay != null) {
                lockOverlay.setOnClickListener(new PlayerClickListener(this, 1));
            }
            if (lockButton != null) {
                lockButton.setOnClickListener(new PlayerClickListener(this, 2));
            }
            if (unlockButton != null) {
                unlockButton.setOnClickListener(new PlayerClickListener(this, 3));
            }
            // Brings the views into the unlocked state. controllerVisible is still false here, so
            // the toolbar ends up GONE and the lock overlay content INVISIBLE.
            setScreenLocked(false);
        }
        // onCreate already runs on the UI thread, so Activity.runOnUiThread runs this runnable at
        // once, before onCreate returns.
        runOnUiThread(new PlayerRunnable(this, 0));

        MediaRouteButton mediaRouteButton = findViewById(R.id.media_route_button);
        // Cast is only useful for remote (non-local, non-download) content — hide it on TV boxes.
        if (isTvBox || "local".equals(playerType) || "download".equals(playerType)) {
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            try {
                // Any exception from Cast setup hides the button and clears both fields, so later
                // code sees casting as unavailable.
                castContext = CastContext.getSharedInstance(this);
                if (castContext != null) {
                    sessionManager = castContext.getSessionManager();
                    CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
                    mediaRouteButton.setVisibility(View.VISIBLE);
                } else {
                    mediaRouteButton.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {
                castContext = null;
                sessionManager = null;
                mediaRouteButton.setVisibility(View.GONE);
            }
        }

        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        BackPressCallback mCallback = new BackPressCallback(this, 4);
        getOnBackPressedDispatcher().addCallback(this, mCallback);
        // TV boxes hide the on-screen back button and rely on the BACK key handled in onKeyDown.
        if (isTvBox) {
            findViewById(R.id.back_player).setVisibility(View.GONE);
            j.q_2.k();
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // onRestart is always followed by onResume, which sets playWhenReady again. Setting it
        // twice only repeats the same request.
        setPlaybackActive(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setPlaybackActive(true);
        // Paired with the removal in onPause, so the Cast session listener is only attached while
        // the activity is in the foreground.
        if (castContext != null && sessionManager != null) {
            sessionManager.addSessionManagerListener(castSessionListener, CastSession.class);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (castContext != null && sessionManager != null) {
            sessionManager.removeSessionManagerListener(castSessionListener, CastSession.class);
        }
        // Before API 24 there is no PiP, so leaving the foreground always pauses. onStop still
        // pauses once the window is no longer visible at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // In picture-in-picture the window still shows the video, so it keeps playing.
            if (!isInPictureInPictureMode()) {
                setPlaybackActive(false);
            }
        } else {
            setPlaybackActive(false);
        }
    }

    /**
     * Called when PiP mode actually starts or ends.
     * Hide controls while PiP is active so they don't overlap the small window.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The flag is updated before the null check, so it stays accurate even when the view is
        // gone.
        inPictureInPicture = isInPictureInPictureMode;
        if (playerView == null) return;
        if (isInPictureInPictureMode) {
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
        } else {
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        setPlaybackActive(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelled before anything is released, so no tick can touch views or the player during
        // teardown.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // ── Unregister battery receiver ───────────────────────────────────
        if (batteryReceiver != null) {
            // Nulled after unregistering so a second pass through onDestroy cannot unregister it
            // twice.
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        // ── Save progress ─────────────────────────────────────────────────
        try {
            if (player != null && databaseHelper != null) {
                if ("movie".equals(playerType)) {
                    databaseHelper.addToSeek("movie_seek", String.valueOf(player.getCurrentPosition()),
                            String.valueOf(getProgressPercent()), movieId, title);
                } else if ("episodes".equals(playerType)) {
                    Episode episode = AppConfig.episodes.get(AppConfig.episodePosition);
                    databaseHelper.addToSeek("epi_seek", String.valueOf(player.getCurrentPosition()),
                            String.valueOf(getProgressPercent()), episode.id, episode.title);
                }
            }
        } catch (Exception ignored) {
        }

        // Release the player
        if (player != null) {
            // The effect session is closed while the player still exists, because
            // toggleAudioEffectSession reads its audio session id.
            toggleAudioEffectSession(false);
            // The listener is removed before release so no callback reaches the activity during
            // teardown.
            player.removeListener(playerListener);
            player.release();
            player = null;
        }
        // The media session is released after the player it wraps and nulled so a repeated call
        // skips it.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        // Release loudness enhancer
        if (loudnessEnhancer != null) {
            // The enhancer is released last and nulled, which adjustVolume treats as "no boost
            // available".
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    // ── User-leave / PiP ─────────────────────────────────────────────────────

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Auto-enter PiP when user navigates away (home, task switch, etc.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            // Only entered when playWhenReady is true: a paused or buffering-paused video does not
            // shrink into PiP when the user leaves.
            if (player != null && player.getPlayWhenReady()) {
                enterPictureInPicture();
            }
        }
    }

    // ── Key events ────────────────────────────────────────────────────────────

    /**
     * Handles player-specific hardware key actions:
     *
     *  • MEDIA_PLAY_PAUSE / HEADSETHOOK / BUTTON_SELECT              → toggle play/pause
     *  • SPACE / ENTER / NUMPAD_ENTER / BUTTON_A / BUTTON_START /
     *    DPAD_CENTER                                                 → toggle play/pause (VOD only)
     *  • MEDIA_PLAY / MEDIA_PAUSE                                    → play / pause
     *  • DPAD_LEFT / MEDIA_REWIND / BUTTON_L2                        → seek back 10 s (VOD only)
     *  • DPAD_RIGHT / MEDIA_FAST_FORWARD / BUTTON_R2                 → seek forward 10 s (VOD only)
     *  • BACK → closes overlays, hides the controller on TV boxes, or finishes
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // No player means nothing is loaded.
        // Let all events bubble up so BACK can reach finish().
        if (player == null) {
            return super.onKeyDown(keyCode, event);
        }
        // ── Screen locked: block navigation keys, allow volume ────────
        if (isLocked) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setScreenLocked(false);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                boolean increase = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                adjustVolume(increase, event.getRepeatCount() == 0);
                return true;
            }
            return true;
        }
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (isLocked) {
                    setScreenLocked(false);
                    return true;
                }
                // Open overlays are closed before anything else happens, so BACK with the episode
                // list or the info panel visible never leaves the activity.
                if (infoVisible || dialogVisible) {
                    closeOverlays();
                    return true;
                }
                // Phones and tablets finish on the first BACK. On TV boxes, while playWhenReady is
                // true, the first BACK hides a visible controller and a second one finishes; when
                // paused, BACK finishes at once.
                if (!DeviceUtils.isTvBox(this)) {
                    finish();
                    return true;
                }
                if (player != null && player.getPlayWhenReady()) {
                    if (controllerVisible) {
                        playerView.hideController();
                        controllerVisible = false;
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                } else {
                    finish();
                    return true;
                }

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // For live streams these keys go to the default handling, so they can drive focus
                // in the controller instead of pausing the stream.
                if (isLive) {
                    return super.onKeyDown(keyCode, event);
                }
                togglePlayPause();
                return true;

            // The explicit play and pause keys set the state directly instead of toggling, so
            // sending the same key twice has no further effect.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_L2:
                if (isLive) {
                    return super.onKeyDown(keyCode, event);
                }
                // seekBy clamps to the start and does nothing when the duration is unknown.
                seekBy(-10_000L);
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_R2:
                if (isLive) {
                    return super.onKeyDown(keyCode, event);
                }
                seekBy(10_000L);
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // repeatCount == 0 marks the first event of a press. Held-key repeats pass false
                // so the boost logic can tell them apart.
                boolean increase = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                adjustVolume(increase, event.getRepeatCount() == 0);
                return true;

            // Unhandled keys go to the activity's default handling, including focus navigation on
            // TV boxes.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Schedules hiding of the volume indicator after the key is released.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (playerView == null ) {
            return super.onKeyUp(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // adjustVolume cancels any pending hide before each step, so holding a volume key
            // keeps the indicator up until 800 ms after release.
            playerView.postDelayed(playerView.hideIndicatorRunnable, 800L);
        }
        return super.onKeyUp(keyCode, event);
    }

    // ── Volume ────────────────────────────────────────────────────────────────

    /**
     * Adjusts the media volume, or the loudness boost when the volume is already at maximum.
     *
     * @param raiseAttempt  true for VOLUME_UP, false for VOLUME_DOWN
     * @param firstPress    true only on the initial key-press (repeat count == 0)
     */
    public final void adjustVolume(boolean raiseAttempt, boolean firstPress) {
        if (audioManager == null) {
            return;
        }

        if (playerView != null) {
            // Cancels a pending hide so the indicator stays visible while the volume is still
            // changing.
            playerView.removeCallbacks(playerView.hideIndicatorRunnable);
        }
        // The boolean selects the current level (false) or the maximum (true) of the media stream,
        // and both are read before any change.
        int currentVolume = VolumeControl.getVolume(this, false, audioManager);
        int maxVolume = VolumeControl.getVolume(this, true, audioManager);
        // Computed from the level before this step. Stepping down from 1 to 0 still sets the icon
        // to "has volume" for this press.
        boolean hasVolume = currentVolume != 0;
        // Without an enhancer, the first-press flag is forced to false before it reaches
        // raiseBoost.
        if (loudnessEnhancer == null) {
            firstPress = false;
        }
        boolean atMax = currentVolume == maxVolume;

        // Only a raise at the maximum goes to the loudness boost. With a maximum of 15: up at 15
        // boosts, down at 15 steps the system volume, and up at 7 steps the system volume.
        if (atMax && raiseAttempt) {
            VolumeControl.raiseBoost(playerView, loudnessEnhancer, raiseAttempt, firstPress, maxVolume);
        } else {
            VolumeControl.stepVolume(this, audioManager, playerView, raiseAttempt, currentVolume);
        }

        if (playerView != null) {
            playerView.setIconVolume(hasVolume);
            playerView.setHighlight(false);
            playerView.postDelayed(playerView.hideIndicatorRunnable, 800L);
        }
    }

    // ── Episode operations ────────────────────────────────────────────────────

    /**
     * Shows or hides the episode-selection RecyclerView.
     */
    public final void toggleEpisodeDialog(boolean show) {
        // Opening disables the controller and pads the player view by 100 px on each side so the
        // list sits over a shrunken video. dialogVisible lets BACK and closeOverlays close it
        // again.
        if (show) {
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);

            dialogVisible = true;
            findViewById(R.id.vw_close).setVisibility(View.VISIBLE);
            // vw_close is shared with the info panel, so whichever overlay opened last owns its
            // click listener.
            findViewById(R.id.vw_close).setOnClickListener(new PlayerClickListener(this, 0));
            RecyclerView rvDialog = findViewById(R.id.rv_dialog);
            rvDialog.setLayoutManager(new LinearLayoutManager(this));
            rvDialog.setItemAnimator(new animation.ListItemAnimator());
            // A new adapter is built on every open from the shared AppConfig.episodes. The
            // selected index is set after attaching it, and notifyDataSetChanged redraws the
            // highlight on the current episode.
            EpisodeAdapter adapter = new EpisodeAdapter(this, AppConfig.episodes,
                    new PlayerControllerListener(this));
            rvDialog.setAdapter(adapter);
            rvDialog.scrollToPosition(AppConfig.episodePosition);
            adapter.selectedPosition = AppConfig.episodePosition;
            adapter.notifyDataSetChanged();
            rvDialog.setVisibility(View.VISIBLE);
            // On TV boxes the list takes focus so the D-pad moves through episodes instead of the
            // hidden controller.
            if (isTvBox) {
                rvDialog.requestFocus();
            }
        } else {
            // Closing restores the controller, auto-show and zero padding in the reverse of the
            // opening steps.
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
            playerView.setPadding(0, 0, 0, 0);
            dialogVisible = false;
            findViewById(R.id.vw_close).setVisibility(View.GONE);
            findViewById(R.id.rv_dialog).setVisibility(View.GONE);
        }
    }

    // ── Toggle helpers ────────────────────────────────────────────────────────

    public final void setPlaybackActive(boolean active) {
        try {
            // Reading the field into a local once means the null check and the call act on the
            // same instance. Any player exception is swallowed so lifecycle callbacks never throw
            // from here.
            ExoPlayer p = player;
            if (p == null) return;
            p.setPlayWhenReady(active);
        } catch (Exception ignore) {
        }
    }

    /**
     * The argument goes to the LoudnessEnhancer constructor, whose parameter is an audio session
     * id. startPlayback passes the player's session id. A value of zero or less returns early and
     * keeps any existing enhancer.
     */
    public final void setLoudnessGain(int gainFactor) {
        try {
            if (gainFactor <= 0) return;

            // The previous enhancer is released before a new one is created, so repeated
            // startPlayback calls never leave an earlier effect instance alive.
            if (loudnessEnhancer != null) loudnessEnhancer.release();
            loudnessEnhancer = new LoudnessEnhancer(gainFactor);
            // A successful creation also opens the global audio-effect session. Any failure leaves
            // loudnessEnhancer null, which adjustVolume handles by forcing firstPress to false.
            toggleAudioEffectSession(true);
        } catch (Exception ignored) {
            loudnessEnhancer = null;
        }
    }

    /**
     * Opens or closes a global audio-effect control session so other EQ apps on the device
     * can route their effects to this player.
     */
    public final void toggleAudioEffectSession(boolean open) {
        // Reads the player's audio session id, so it must run before the player is released and
        // nulled, as onDestroy does.
        Intent intent = new Intent(
                open ? "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION"
                        : "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        // The content-type extra is sent only with the open broadcast. Any exception from
        // sendBroadcast is swallowed.
        if (open) intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        try {
            sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }

    // ── Playback ──────────────────────────────────────────────────────────────

    /**
     * Builds the media source for the current {@code playerType}
     * (single, local, download, movie or episodes) and starts playback.
     */
    public final void startPlayback() {
        if (player == null) {
            return;
        }
        // The same default as in onCreate, so the switch below never receives null.
        if (TextUtils.isEmpty(playerType)) {
            playerType = "single";
        }

        // Only remote modes need a connection. local and download play from the device even when
        // offline.
        if (!"local".equals(playerType) && !"download".equals(playerType) && !NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            return;
        }

        // For example, with 5 episodes, positions 0 to 4 pass and 5 or -1 show the no-data
        // message, so the get calls below cannot go out of range.
        if ("episodes".equals(playerType) && AppConfig.episodes.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.err_no_data_found), 0);
            return;
        }
        if ("episodes".equals(playerType) ) {
            if (AppConfig.episodePosition < 0 || AppConfig.episodePosition >= AppConfig.episodes.size()) {
                Toasty.makeText(this, true, getString(R.string.err_no_data_found), 0);
                return;
            }
        }

        String movieUrl = null;
        int seekPosition = 0;
        TextView tvPlayerTitle = findViewById(R.id.player_title);
        // An unrecognised mode only sets the title and leaves movieUrl null, so the method returns
        // below without touching the player.
        switch (playerType) {
            case "episodes": {
                String id = AppConfig.episodes.get(AppConfig.episodePosition).id;
                String extension = AppConfig.episodes.get(AppConfig.episodePosition).containerExtension;
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(this, "Missing episode data", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The episode URL is built from the saved server, user name and password plus the
                // episode's id and container extension.
                movieUrl = PlayerAPI.getEpisodeURL(settings.getServerUrl(), settings.getUserName(), settings.getPassword(), id, extension);
                Episode episode = AppConfig.episodes.get(AppConfig.episodePosition);
                // Restores the saved position for this episode. The title field is switched to the
                // episode's, so onDestroy and casting use the same name.
                seekPosition = databaseHelper.getSeekPosition("epi_seek",
                        episode.id,
                        episode.title);
                title = episode.title;
                tvPlayerTitle.setText(title);
                break;
            }
            case "movie": {
                if (TextUtils.isEmpty(movieId)) {
                    Toast.makeText(this, "Missing movie data", Toast.LENGTH_SHORT).show();
                    return;
                }

                movieUrl = PlayerAPI.getMovieURL(settings.getServerUrl(), settings.getUserName(), settings.getPassword(), movieId, containerExtension);
                // The movie's resume position is looked up by id and title, the same keys
                // onDestroy saves under.
                seekPosition = databaseHelper.getSeekPosition("movie_seek", movieId, title);
                tvPlayerTitle.setText(title);
                break;
            }
            case "local":
            case "single":
            case "download": {
                if (TextUtils.isEmpty(videoUrl)) {
                    Toast.makeText(this, "Missing video url", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These modes never look up a saved position, so seekPosition stays 0 and they
                // always start from the beginning.
                movieUrl = videoUrl;
                tvPlayerTitle.setText(title);
                break;
            }
            default: {
                tvPlayerTitle.setText(title);
                break;
            }
        }

        if (movieUrl == null) {
            return;
        }

        // Set the player media item(s) based on playerType currently selected episodes/move/single
        Uri videoUri = Uri.parse(movieUrl);
        // The URI decides the source type. Download mode ignores it and is always progressive.
        int type = Util.inferContentType(videoUri);
        MediaSource mediaSource;

        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;

        // A URI-only MediaItem carries no DRM configuration, so drmSessionManager normally ends up
        // as DRM_UNSUPPORTED, and all data flows through the decrypting factory.
        if ("download".equals(playerType)) {
            ExtractorsProvider extractorFactory = new ExtractorsProvider(new DefaultExtractorsFactory(), 3);
            Object drmLock = new Object();
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            MediaItem.DrmConfiguration drmConfiguration = localConfiguration.drmConfiguration;
            DrmSessionManager drmSessionManager;
            if (drmConfiguration == null) {
                drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
            } else {
                synchronized (drmLock) {
                    drmSessionManager = DefaultDrmSessionManagerProvider.createManager(drmConfiguration);
                }
            }
            mediaSource = new ProgressiveMediaSource(mediaItem, dataSourceFactory,
                    extractorFactory,
                    drmSessionManager,
                    loadErrorPolicy, 1048576, null);
        } else {
            switch (type) {
                case 1: { // SmoothStreaming
                    // SmoothStreaming and DASH load chunks through dataSourceFactory, which counts
                    // bandwidth. Manifests go through a separate factory without the meter, and
                    // building it installs another default cookie manager.
                    mediaSource = new SsMediaSource
                            .Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), buildDataSourceFactory(false))
                            .createMediaSource(mediaItem);
                    break;
                }
                case 0: { // DASH
                    mediaSource = new DashMediaSource
                            .Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), buildDataSourceFactory(false))
                            .createMediaSource(mediaItem);
                    break;
                }
                case 2: { // HLS
                    // HLS uses the one factory for both playlists and segments.
                    mediaSource = new HlsMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(mediaItem);
                    break;
                }
                case 3: { // RTSP
                    // RTSP builds its own transport and never uses dataSourceFactory, the
                    // bandwidth meter or the user agent setting.
                    mediaSource = new RtspMediaSource
                            .Factory()
                            .createMediaSource(mediaItem);
                    break;
                }
                case 4: { // Progressive
                    // The progressive case uses PlayerSetup's extractors; the fallback below uses
                    // a plain DefaultExtractorsFactory. Otherwise the two are built the same way.
                    mediaSource = new ProgressiveMediaSource(mediaItem, dataSourceFactory,
                            new ExtractorsProvider(PlayerSetup.extractorsFactory(), 3),
                            new DefaultDrmSessionManagerProvider(19).get(mediaItem),
                            new DefaultLoadErrorHandlingPolicy(), 1048576, null);
                    break;
                }
                default: {
                    mediaSource = new ProgressiveMediaSource(mediaItem, dataSourceFactory,
                            new ExtractorsProvider(new DefaultExtractorsFactory(), 3),
                            new DefaultDrmSessionManagerProvider(19).get(mediaItem),
                            new DefaultLoadErrorHandlingPolicy(), 1048576, null);
                    break;
                }
            }
        }

        // Replaces whatever was loaded before, which is what lets playNextEpisode call this method
        // again on the same player.
        player.setMediaSource(mediaSource);
        // Attach the loudness enhancer to the player's audio session
        setLoudnessGain(player.getAudioSessionId());

        // The seek is issued before prepare so loading starts at the restored position. The int
        // position is widened to milliseconds as a long.
        player.seekTo(seekPosition, player.getCurrentMediaItemIndex(), false);
        player.setPlayWhenReady(true);
        // playWhenReady is set before prepare, so playback begins as soon as enough data is
        // buffered.
        player.prepare();

        // ── Save the movie to the recent list ──
        try {
            // Only movies go into the recent list, capped by the movie_limit preference (20 when
            // unset). A failure here is ignored because playback has already started.
            if (databaseHelper != null) {
                if ("movie".equals(playerType)) {
                    databaseHelper.addToRecent("recent_movie",
                            new VodItem(
                                    title, movieId, moviePoster,
                                    movieRating, "", ""
                            ),
                            settings.sharedPreferences.getInt("movie_limit", 20)
                    );
                }
            }
        } catch (Exception ignore) {
        }
    }

    public final void seekBy(long deltaMs) {
        try {
            ExoPlayer p = player;
            if (p == null) return;
            // Reads position and duration from the same local reference so they describe one
            // player.
            long position = p.getCurrentPosition();
            long duration = p.getDuration();
            // Unknown duration
            if (duration == -9223372036854775807L) return;
            long newPosition = position + deltaMs;
            // For example, at 5,000 ms a -10,000 step gives -5,000 and is clamped to 0; at 95,000
            // of 100,000 a +10,000 step is clamped to 100,000.
            newPosition = Math.max(0L, Math.min(newPosition, duration));
            p.seekTo(newPosition, p.getCurrentMediaItemIndex() , false);
        } catch (Exception ignore) {
        }
    }

    // ── PiP / lock overlay ────────────────────────────────────────────────────

    public final boolean isPipSupported() {
        // Needs both API 26 or newer and the picture-in-picture system feature, so a new enough
        // device without the feature still reports false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public final void setScreenLocked(boolean locked) {
        // The flag is set first, so key events arriving during the view updates already see the
        // new state.
        isLocked = locked;
        if (lockButton != null) {
            lockButton.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_unlock);
            lockButton.setContentDescription(getString(locked ? R.string.unlock : R.string.lock_player));
        }
        if (lockOverlay != null) {
            if (locked) {
                lockOverlay.setVisibility(View.VISIBLE);
            } else {
                lockOverlay.setVisibility(View.GONE);
                // Unlocking also cancels a pending auto-hide, so it cannot run after the overlay
                // is gone.
                lockOverlay.removeCallbacks(hideControlsRunnable);
            }
        }
        if (playerView != null) {
            // A locked screen disables the controller entirely, so touches cannot bring it back
            // until unlock.
            playerView.setUseController(!locked);
            playerView.setControllerAutoShow(!locked);
            if (locked) playerView.hideController();
            else playerView.showController();
        }
        // Locking always hides the toolbar. Unlocking shows it only if the controller was visible,
        // keeping the two in step.
        if (toolbarView != null && locked) toolbarView.setVisibility(View.GONE);
        if (toolbarView != null && !locked)
            toolbarView.setVisibility(controllerVisible ? View.VISIBLE : View.GONE);
        if (locked) {
            if (skipNextLayout != null) skipNextLayout.setVisibility(View.GONE);
            showLockOverlay();
        } else {
            // Skip-next is restored only in episode mode and only with a visible controller. Other
            // modes leave it hidden.
            if ("episodes".equals(playerType) && skipNextLayout != null)
                skipNextLayout.setVisibility(controllerVisible ? View.VISIBLE : View.GONE);
            hideLockOverlay();
        }
    }

    public final void showLockOverlay() {
        if (lockOverlay == null || lockOverlayContent == null) return;
        // A running fade is cancelled and alpha and scale reset first, so a half-finished
        // animation cannot leave the content partly visible.
        lockOverlayContent.animate().cancel();
        lockOverlayContent.setAlpha(1f);
        lockOverlayContent.setScaleX(1f);
        lockOverlayContent.setScaleY(1f);
        lockOverlayContent.setVisibility(View.VISIBLE);
        if (unlockButton != null) unlockButton.requestFocus();
        lockOverlay.removeCallbacks(hideControlsRunnable);
        // Removing before posting restarts the 3 s countdown on every show, so repeated taps never
        // stack several runnables.
        lockOverlay.postDelayed(hideControlsRunnable, 3000L);
    }

    public final void hideLockOverlay() {
        if (lockOverlay == null || lockOverlayContent == null) return;
        lockOverlay.removeCallbacks(hideControlsRunnable);
        lockOverlayContent.animate().cancel();
        lockOverlayContent.setScaleX(1f);
        lockOverlayContent.setScaleY(1f);
        // The content is made transparent and INVISIBLE, not GONE, so it keeps its layout space
        // for the next show.
        lockOverlayContent.setAlpha(0f);
        lockOverlayContent.setVisibility(View.INVISIBLE);
        if (unlockButton != null) unlockButton.clearFocus();
    }

    public final void toggleInfoPanel(boolean show) {
        if (show) {
            if (player == null) {
                return;
            }
            // The panel opens only while playing with a known video format. A paused player or
            // audio-only media gets the please-wait toast instead.
            boolean needsWait = player.isPlaying();
            // verifyApplicationThread makes the same thread check the getter would, before the
            // videoFormat field is read directly.
            player.verifyApplicationThread();
            boolean needsWait2 = player.videoFormat != null;
            if (!needsWait || !needsWait2) {
                Toasty.makeText(this, true,
                        getString(R.string.please_wait_a_minute), 0);
                return;
            }
            // Uses the same hide-and-pad pattern as the episode dialog, so BACK and closeOverlays
            // treat the two alike.
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);

            infoVisible = true;
            findViewById(R.id.ll_media).setVisibility(View.VISIBLE);
            findViewById(R.id.vw_close).setVisibility(View.VISIBLE);
            // Rewires the shared vw_close to the info panel's listener, overriding the one the
            // episode dialog set.
            findViewById(R.id.vw_close).setOnClickListener(new PlayerClickListener(this, 11));
            findViewById(R.id.back_player_info).setOnClickListener(new PlayerClickListener(this, 12));
            if (isTvBox) {
                findViewById(R.id.back_player_info).requestFocus();
            }

            // The text is read once when the panel opens and is not refreshed if the tracks change
            // while it stays open.
            String videoInfo = AppConstants.getVideoInfo(player, false);
            ((TextView) findViewById(R.id.text_info_video)).setText(videoInfo);

            String audioInfo = AppConstants.getAudioInfo(player);
            ((TextView) findViewById(R.id.text_info_audio)).setText(audioInfo);
        } else {
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
            playerView.setPadding(0, 0, 0, 0);

            infoVisible = false;
            findViewById(R.id.vw_close).setVisibility(View.GONE);
            findViewById(R.id.ll_media).setVisibility(View.GONE);
        }
    }

    /**
     * Closes whichever secondary overlay is currently open.
     */
    public final void closeOverlays() {
        // The episode dialog takes precedence. If both flags were set, only the dialog closes on
        // this call.
        if (dialogVisible) {
            toggleEpisodeDialog(false);
        } else if (infoVisible) {
            toggleInfoPanel(false);
        }
    }

    /**
     * Attempts to enter Picture-in-Picture mode.
     * Opens the PiP settings screen when the permission is not granted.
     */
    public final void enterPictureInPicture() {
        if (!isPipSupported()) {
            Toasty.makeText(this, true, "PiP not supported or Player not ready", 0);
            return;
        }
        boolean pipPermissionOn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // API 29 and newer check the op through the SharedState helper; older versions use
            // checkOpNoThrow with the op name.
            int mode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    ? SharedState.checkPictureInPictureOp(appOps,
                    android.os.Process.myUid(), getPackageName())
                    : appOps.checkOpNoThrow("android:picture_in_picture",
                    android.os.Process.myUid(), getPackageName());
            // Any mode other than MODE_ALLOWED counts as denied and opens the PiP settings screen
            // instead of entering PiP.
            pipPermissionOn = (mode == AppOpsManager.MODE_ALLOWED);
        } else {
            pipPermissionOn = false;
        }
        if (!pipPermissionOn) {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.fromParts("package", getPackageName(), null));
            // resolveActivity guards against devices with no such settings screen, where
            // startActivity would throw ActivityNotFoundException. In that case the method just
            // returns.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return;
        }
        if (player == null || playerView == null) {
            Toasty.makeText(this, true, "Player not ready", 0);
            return;
        }
        // Unlock the screen before entering PiP
        if (isLocked) setScreenLocked(false);
        // Does nothing when already in PiP, so a second tap or leave-hint does not enter again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode()) {
            playerView.setControllerAutoShow(false);
            playerView.hideController();

            // Match the SurfaceView buffer size to the video size.
            ExoPlayer p = player;
            p.verifyApplicationThread();
            Format videoSize = p.videoFormat;
            if (videoSize != null) {
                int height = videoSize.height;
                int width = videoSize.width;
                View mStreamsSurfaceView = playerView.getVideoSurfaceView();
                if (mStreamsSurfaceView instanceof SurfaceView) {
                    SurfaceView surfaceView = (SurfaceView) mStreamsSurfaceView;
                    if (width > 0 && height > 0) {
                        // The buffer size is fixed only when the view is a SurfaceView and both
                        // dimensions are positive. Otherwise the surface keeps its current size.
                        surfaceView.getHolder().setFixedSize(width, height);
                    }
                }
            }
            // Use the player's current aspect ratio but clamp it to PiP's
            // supported range (1/2.39 … 2.39).
            int CODE_PIP = 239;
            Rational maxAspectRatio =
                    new Rational(CODE_PIP, 100);     // widest allowed horizontally — PiP max
            Rational minAspectRatio =
                    new Rational(100, CODE_PIP);     // tallest allowed vertically — PiP min
            // The ratio is clamped into 100/239 … 239/100. A ratio of 2.4 becomes 239/100, 0.3
            // becomes 100/239, and 16/9 is kept unchanged.
            Rational pipAspectRatio = AppConstants.getAspectRatio(videoSize);
            if (pipAspectRatio.floatValue() > maxAspectRatio.floatValue()) {
                pipAspectRatio = maxAspectRatio;
            } else if (pipAspectRatio.floatValue() < minAspectRatio.floatValue()) {
                pipAspectRatio = minAspectRatio;
            }
            PictureInPictureParams.Builder builder = PipParamsHelper.newBuilder().setAspectRatio(pipAspectRatio);
            // From here, onPictureInPictureModeChanged hides the controller once the mode actually
            // starts.
            enterPictureInPictureMode(builder.build());
        }
    }

    /**
     * Returns the current playback position as a percentage (0–100).
     */
    public final int getProgressPercent() {
        // An unknown duration is a negative sentinel, so the <= 0 check also covers it and yields
        // 0.
        if (player == null || player.getDuration() <= 0L) return 0;
        // The multiplication is done in long before dividing and the result is truncated: 45,000
        // of 180,000 gives 25, and 179,999 of 180,000 gives 99.
        return (int) (player.getCurrentPosition() * 100L / player.getDuration());
    }

    /** Toggles between play and pause. */
    public final void togglePlayPause() {
        // Toggles playWhenReady rather than isPlaying, so a buffering player counts as playing and
        // is paused. The caller must ensure player is non-null, as onKeyDown does.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        } else {
            player.setPlayWhenReady(true);
        }
    }

    public final DefaultDataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Only the main factory reports transfers to the bandwidth meter. Manifest factories pass
        // false and get no transfer listener.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? this.bandwidthMeter : null;
        // Fresh cookie store for this data source
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // Each call installs a new process-wide default cookie handler that keeps only cookies
        // from the server that set them.
        CookieHandler.setDefault(cookieManager);
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to the library's default user agent built for
        // this app.
        factory.userAgent = settings.getUserAgent().isEmpty() ? Util.getUserAgent(this) : settings.getUserAgent();
        factory.transferListener = bandwidthMeter;
        // Allows redirects between http and https, which the HTTP factory rejects by default.
        factory.allowCrossProtocolRedirects = true;
        factory.keepPostFor302Redirects = true;
        // Wrapping the HTTP factory in DefaultDataSource.Factory lets the same factory also open
        // file, asset and content URIs.
        return new DefaultDataSource.Factory(this, factory);
    }

    // ── Chromecast — load media into Cast receiver ────────────────────────────

    /**
     * Loads the currently playing media (movie, episode, or single URL) into
     * the active Cast session.
     */
    public final void loadCastMedia() {
        // Nothing to cast if there is no active session
        if (castSession == null || !castSession.isConnected()) {
            // Shows a toast and loads nothing unless a connected session exists.
            Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        // Determine the remote stream URL based on current playback mode.
        String streamUrl;
        // The stream URL is rebuilt the same way startPlayback builds it, so the receiver plays
        // the same content. For episodes, the title is refreshed from the current entry as well.
        if ("movie".equals(playerType)) {
            streamUrl = PlayerAPI.getMovieURL(settings.getServerUrl(), settings.getUserName(), settings.getPassword(), movieId, containerExtension);
        } else if ("episodes".equals(playerType)) {
            String id = AppConfig.episodes.get(AppConfig.episodePosition).id;
            String extension = AppConfig.episodes.get(AppConfig.episodePosition).containerExtension;
            streamUrl = PlayerAPI.getEpisodeURL(settings.getServerUrl(), settings.getUserName(), settings.getPassword(), id, extension);
            title = AppConfig.episodes.get(AppConfig.episodePosition).title; // keep title in sync
        } else {
            streamUrl = videoUrl;
        }

        // Build minimal media metadata.
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, title);
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, getString(R.string.app_name));

        // The MIME type is guessed from the URL alone.
        String mimeType = FormatUtils.getMimeType(streamUrl);

        // Every item is sent as a buffered stream with autoplay on, including live URLs.
        MediaInfo mediaInfo = new MediaInfo.Builder(streamUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(mediaMetadata)
                .build();

        MediaLoadOptions loadOptions = new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .build();

        // The remote client is checked again because a session can be connected without a media
        // client.
        if (castSession.getRemoteMediaClient() == null) {
            Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
            return;
        }

        // load is asynchronous, and its result is not observed here.
        castSession.getRemoteMediaClient().load(mediaInfo, loadOptions);
    }

    /** Advances to the next episode if there is one. */
    public final void playNextEpisode() {
        // With 10 episodes, position 8 advances to 9 and plays it, while position 9 only hides
        // skip-next. Outside episode mode the button is always hidden.
        if ("episodes".equals(playerType) && AppConfig.episodePosition < AppConfig.episodes.size() - 1) {
            AppConfig.episodePosition++;
            // The index is advanced before startPlayback, which reads it from AppConfig and
            // restores that episode's saved position.
            startPlayback();
        } else {
            skipNextLayout.setVisibility(View.GONE);
        }
    }

    static {
        // Runs once at class load, before any onCreate installs the static manager as the default
        // handler.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
}
