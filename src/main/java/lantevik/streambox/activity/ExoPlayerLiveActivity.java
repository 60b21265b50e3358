/*
 * Plays one live channel, the entry at AppConfig.livePosition in the shared AppConfig.liveChannels
 * list, in a landscape ExoPlayer screen with track pickers, info and channel-list overlays, a
 * touch lock, volume boost and picture-in-picture. onCreate builds the bandwidth meter, HTTP data
 * source factory, player and media session, then wires each control to a listener or runnable
 * object that receives this activity. playCurrentChannel turns the current entry into a stream URL
 * and a MediaSource matching the URL's inferred type, then prepares and starts playback. Switching
 * channels changes the static livePosition and calls recreate(), so every channel gets a fresh
 * activity and player. With paging on, stepping past the loaded list first fetches another page
 * through a loader whose callback carries the continuation.
 */
package lantevik.streambox.activity;

import android.app.AlertDialog;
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
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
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
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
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
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.listeners.LiveRefreshRunnable;

import callback.OnItemSelectListener;

import cl.y_2;

import com.diamond.tv.player.R;

import config.AppConfig;

import control.AudioTrackClickListener;
import control.BrightnessControl;
import control.VideoTrackClickListener;
import control.VolumeControl;

import d2.m_2;

import androidx.activity.EdgeToEdge;

import animation.ListItemAnimator;

import item.ItemChannel;

import app.listeners.LiveEpgListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.listeners.BatteryReceiver;
import listeners.ChannelScrollListener;
import app.listeners.LivePlayerClickListener;
import app.listeners.PlayerEventListener;
import listeners.LivePlayerRunnable;
import listeners.PlayerActionListener;
import app.ui.listener.SharedState;

import loader.ChannelLoader;
import loader.EpgLoader;
import loader.PlaylistLoader;

import lantevik.streambox.utils.helper.DatabaseHelper;
import lantevik.streambox.utils.helper.AdManager;
import lantevik.streambox.utils.player.CustomPlayerView;
import lantevik.streambox.utils.player.PlayerSetup;

import prefs.AppPreferences;

import storage.PrefsStore;

import ui.ExtractorsProvider;
import ui.LiveChannelAdapter;

import util.AppConstants;
import util.ScreenUtils;

/**
 * View references and state flags are public fields, so the listener, runnable and callback
 * objects constructed with this activity can reach them directly.
 */
public class ExoPlayerLiveActivity extends BaseActivity {

    /**
     * One cookie store shared by every instance of this screen; the static block limits it to
     * cookies accepted from the server that sent them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public boolean isTvBox;
    public int aspectMode = 1;
    public CustomPlayerView playerView;
    public ExoPlayer player;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultDataSource.Factory dataSourceFactory;
    public ProgressBar progressBar;
    /**
     * playCurrentChannel asks for a short EPG only while this is 0 or 1; other values skip the EPG
     * request.
     */
    public int epgMode = 0;
    public ImageView playButton;
    public ImageView favoriteButton, subtitleButton, resetButton;
    public TextView titleView;
    public LinearLayout epgLayout;
    public TextView epgTitleView, epgTimeView;
    public ImageView previousButton, nextButton;
    public ImageView videoTracksButton, audioTracksButton;
    public CountDownTimer hideTimer;
    /**
     * Set in onCreate from AppConfig.hideDelayMinutes; for example 2 minutes becomes 2 * 60000 =
     * 120000 ms.
     */
    public long hideDelayMillis;
    /**
     * On TV, when this is true and playback is running, the first BACK press hides the controller
     * instead of leaving the screen.
     */
    public boolean overlayShown;
    /**
     * While true, DPAD_CENTER and the Enter-style keys are consumed in onKeyDown without toggling
     * play or pause.
     */
    public boolean keepPlaying;
    /**
     * While true, onKeyDown consumes every key except volume; BACK is the only key that clears the
     * lock.
     */
    public boolean controlsLocked = false;
    public View lockOverlay;
    public View lockOverlayContent;
    public ImageView lockButton, unlockButton;
    /**
     * Posted on lockOverlay by showLockOverlay with a 3000 ms delay; setLocked(false) and
     * hideLockOverlay remove it so no stale hide fires later.
     */
    public final LivePlayerRunnable hideOverlayRunnable = new LivePlayerRunnable(this, 3);
    /**
     * Mirrors the last value passed to onPictureInPictureModeChanged.
     */
    public boolean inPipMode = false;
    /**
     * Both flags are read by closeOverlays and by the BACK branch of onKeyDown, which closes an
     * open overlay before doing anything else.
     */
    public boolean infoOverlayShown = false;
    public boolean channelListShown = false;
    public LiveChannelAdapter recyclerAdapter;
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread; onStart posts it and
     * onStop removes it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LiveRefreshRunnable refreshRunnable = new LiveRefreshRunnable(this, 28);
    public TextView clockView;
    public TextView resolutionView;
    public AdManager localDb;
    public DatabaseHelper favoritesHelper;
    public AppPreferences appSettings;
    public PlayerEventListener playerListener;
    public MediaSession mediaSessionHelper;
    /**
     * Rebuilt for each prepared audio session by setLoudness and set to null when creation fails;
     * adjustVolume only boosts while it is non-null.
     */
    public LoudnessEnhancer loudnessEnhancer;
    /**
     * Non-null only on non-TV devices, where onCreate registers it; onDestroy unregisters it only
     * in that case.
     */
    public BatteryReceiver batteryReceiver;
    public AudioManager audioManager;

    // ---------------- Paging ----------------
    public boolean paging = false;
    /**
     * "playlist" selects PlaylistLoader in ensurePageLoaded and the item filter in
     * countChannelsInCategory; any other value goes to ChannelLoader and the live-category lookup.
     */
    public String pageType = "online";    // "online" | "playlist"
    public String categoryId = "";
    /**
     * Paging is kept on only when this extra is 0 and a category id was supplied.
     */
    public int pageNumber = 0;            // incoming page index
    /**
     * Page index handed to the loaders on the next fetch; onCreate derives it from how many
     * channels are already loaded.
     */
    public int pageCount = 1;             // next page to fetch
    /**
     * While true, ensurePageLoaded starts no second request and runs its continuation at once.
     */
    public boolean loadingPage = false;
    /**
     * Once true, nextChannel wraps to the first channel instead of fetching more, and the next
     * button hides on the last loaded channel.
     */
    public boolean lastPage = false;

    /**
     * Channel count of the category from countChannelsInCategory; 0 means unknown, which keeps
     * lastPage false in onCreate.
     */
    public int totalItems = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_player_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, so the landscape lock is already in force when the rest
        // of setup runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        window.WindowHelper.applyLayout(this);
        window.WindowHelper.applySystemBars(this);
        window.WindowHelper.keepScreenOn(this);
        window.WindowHelper.applyFullscreen(this);
        // The extra window setup is applied only on API 35 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            SharedState.setupWindow(getWindow());
        }
        isTvBox = DeviceUtils.isTvBox(this);
        // Minutes from config converted to milliseconds for the hide timer.
        hideDelayMillis = AppConfig.hideDelayMinutes * 60000L;

        localDb = new AdManager(this);
        appSettings = new AppPreferences(this, 2);
        favoritesHelper = new DatabaseHelper(this);

        // ---------------- Read paging extras ----------------
        if (getIntent() != null) {
            // Paging extras are read only when the caller sets enable_live_paging; otherwise the
            // defaults above stay in place.
            paging = getIntent().getBooleanExtra("enable_live_paging", false);
            if (paging) {
                String pt = getIntent().getStringExtra("pageType");
                if (pt != null) pageType = pt;

                String cid = getIntent().getStringExtra("cat_id");
                if (cid != null) categoryId = cid;

                pageNumber = getIntent().getIntExtra("isPage", 0);
                // Only an unpaged first call with a category keeps paging; countChannelsInCategory
                // needs paging true and pageNumber 0 here, so it actually counts.
                if (pageNumber == 0 && !categoryId.isEmpty()) {

                    countChannelsInCategory();
                    int loaded = AppConfig.liveChannels.size();
                    // Worked example: 45 channels loaded and 60 in the category gives lastPage
                    // false and pageCount 45 / 20 + 1 = 3; with all 60 loaded, lastPage becomes
                    // true.
                    lastPage = totalItems > 0 && loaded >= totalItems;
                    // Math.max keeps pageCount at least 1, although with a non-negative size the
                    // expression is already at least 1.
                    pageCount = Math.max(1, (loaded / 20) + 1); // 20 items per page
                } else {
                    paging = false; // no paging from a paged call or without a category
                }
            }
        }

        titleView = findViewById(R.id.tv_player_title);
        resolutionView = findViewById(R.id.tv_live_resolution);
        clockView = findViewById(R.id.tv_live_clock);
        // The player does not exist yet, so the label is "--"; the call also fills the clock once.
        updateResolution();

        // Initialize views
        progressBar = findViewById(R.id.pb_player);
        resetButton = findViewById(R.id.iv_reset);
        playButton = findViewById(R.id.iv_play);
        favoriteButton = findViewById(R.id.iv_player_fav);
        subtitleButton = findViewById(R.id.exo_subtitle);
        videoTracksButton = findViewById(R.id.exo_video_tracks);
        audioTracksButton = findViewById(R.id.exo_audio_tracks);
        epgLayout =  findViewById(R.id.ll_player_epg);
        epgTitleView =  findViewById(R.id.tv_epg_title);
        epgTimeView =  findViewById(R.id.tv_epg_time);
        previousButton =  findViewById(R.id.iv_previous);
        nextButton =  findViewById(R.id.iv_next);
        // Every network type other than 0 gets this same estimate value.
        Long initialBitrateEstimate = -9223372036854775807L;
        Context context = getApplicationContext();
        // Keys are network types: unknown, wifi, 2G, 3G, 4G, 5G NSA, 5G SA, ethernet
        HashMap<Integer, Long> networkInitialBitrateEstimates = new HashMap<>(8);
        // Initial bandwidth estimate of 1,000,000 bits per second for network type 0.
        networkInitialBitrateEstimates.put(0, 1_000_000L);
        networkInitialBitrateEstimates.put(2, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(3, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(4, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(5, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(10, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(9, initialBitrateEstimate);
        networkInitialBitrateEstimates.put(7, initialBitrateEstimate);
        // Given to the data source factory as its transfer listener, so downloads update this
        // estimate used by track selection.
        bandwidthMeter = new DefaultBandwidthMeter(context, networkInitialBitrateEstimates);
        // Must run after appSettings is set, since the factory reads the user agent, and after
        // bandwidthMeter exists, since it is attached here.
        dataSourceFactory = createDataSourceFactory(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // createDataSourceFactory installs a fresh cookie manager as the process default, so this
        // check puts the shared static manager back afterwards.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Subtitle, video-track and audio-track buttons start hidden; updateControlsVisibility
        // shows them once the tracks are known.
        updateControlsVisibility(false, false, false);

        DefaultExtractorsFactory extractorsFactory = PlayerSetup.extractorsFactory();

        // Hardware decoding follows the "hardware_decoding" preference, on when the key was never
        // stored.
        DefaultRenderersFactory renderersFactory = PlayerSetup.renderersFactory(this,
                appSettings.sharedPreferences.getBoolean("hardware_decoding", true));

        DefaultTrackSelector trackSelector = PlayerSetup.trackSelector(this);

        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        builder.b();
        DefaultLoadControl loadControl = builder.build();
        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        // Fails fast if build() was already called, because the load-control supplier is assigned
        // directly to the field instead of through a setter.
        ScreenUtils.checkState(!playerBuilder.buildCalled);
        playerBuilder.loadControlSupplier = new m_2(loadControl, 3);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);

        player = playerBuilder.build();
        AudioAttributes audioAttributes = new AudioAttributes(3, 0, 1, 1, 0, false, true);
        // The second argument lets the player manage audio focus itself.
        player.setAudioAttributes(audioAttributes, true);
        // Pausing when headphones disconnect is enabled only on non-TV devices.
        player.setHandleAudioBecomingNoisy(!isTvBox);

        // Release any previous media session before creating a new one
        if(mediaSessionHelper!=null){
            mediaSessionHelper.release();
        }

        // When building the session throws, mediaSessionHelper stays null and playback goes on
        // without it; onDestroy tolerates the null.
        try {
            mediaSessionHelper = new MediaSession.Builder(this, player).build();
        } catch (Exception e) {
            Random r = AppConstants.random;
        }

        // Initialize views
        playerView = findViewById(R.id.nSoftsPlayerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        // Controller stays visible on touch and shows itself automatically; setLocked, PiP and the
        // overlays switch these flags off and back on.
        playerView.requestFocus();
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setBrightnessControl(new BrightnessControl(this));
        playerView.setControllerVisibilityListener(new PlayerActionListener(this));

        PlayerSetup.setupPlayerView(this, playerView);

        playerListener = new PlayerEventListener(this, 1);
        player.addListener(playerListener);

        // Each control gets its own LivePlayerClickListener instance, told apart by the integer
        // passed alongside the activity.
        resetButton.setOnClickListener(new LivePlayerClickListener(this, 3));

        playButton.setOnClickListener(new LivePlayerClickListener(this, 5));

        // FORCE FOCUS on TV play buttons
        if (isTvBox) {
            // Gives the TV remote a starting focus on the play button.
            playButton.requestFocus();
        }

        // Favorites are hidden for playlist logins; playCurrentChannel only updates the favorite
        // icon for one_ui and stream logins.
        if (appSettings.getLoginType().equals("playlist")) favoriteButton.setVisibility(View.GONE);
        favoriteButton.setOnClickListener(new LivePlayerClickListener(this, 6));

        // Set up next/previous buttons
        previousButton.setOnClickListener(new LivePlayerClickListener(this, 7));
        nextButton.setOnClickListener(new LivePlayerClickListener(this, 8));

        findViewById(R.id.ll_multiple_screen).setOnClickListener(new LivePlayerClickListener(this, 9));

        ImageView batteryInfo = findViewById(R.id.exo_battery_info);
        // The battery receiver is registered only off TV, which is why onDestroy checks for null
        // before unregistering.
        if (!isTvBox) { // run only on non-TV
            batteryReceiver = new BatteryReceiver(batteryInfo, 1);
            IntentFilter getBatteryLife = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, getBatteryLife);
        } else {
            batteryInfo.setVisibility(View.INVISIBLE);// hide battery on TV
        }

        findViewById(R.id.ll_aspect_ratio).setOnClickListener(new LivePlayerClickListener(this, 10));
        findViewById(R.id.exo_media_info).setOnClickListener(new LivePlayerClickListener(this, 11));
        findViewById(R.id.iv_back_player).setOnClickListener(new LivePlayerClickListener(this, 12));

        ImageView pipButton = findViewById(R.id.exo_pip);
        // The PiP button is shown only on API 26+ devices reporting the picture-in-picture
        // feature.
        if (isPipSupported()) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new LivePlayerClickListener(this, 13));
        } else {
            pipButton.setVisibility(View.GONE);
        }

        ImageView exo_controller_close = findViewById(R.id.exo_controller_close);
        // On TV the controller close button is removed; on other devices it gets its own listener.
        if (!isTvBox) {
            exo_controller_close.setOnClickListener(new LivePlayerClickListener(this, 4));
        } else {
            if (exo_controller_close.getVisibility() != View.GONE) {
                exo_controller_close.setVisibility(View.GONE);
            }
        }

        subtitleButton.setOnClickListener(new LivePlayerClickListener(this, 14));
        videoTracksButton.setOnClickListener(new LivePlayerClickListener(this, 15));
        audioTracksButton.setOnClickListener(new LivePlayerClickListener(this, 16));

        ImageView streamFormat = findViewById(R.id.exo_stream_format);
        // The stream format button is only offered to stream and one_ui logins; all other login
        // types hide it.
        if (!appSettings.getLoginType().equals("stream") && !appSettings.getLoginType().equals("one_ui")) {
            streamFormat.setVisibility(View.GONE);
        } else {
            streamFormat.setOnClickListener(new LivePlayerClickListener(this, 17));
        }

        lockOverlay = findViewById(R.id.player_lock_overlay);
        lockOverlayContent = findViewById(R.id.player_lock_overlay_content);
        lockButton = findViewById(R.id.exo_lock);
        unlockButton = findViewById(R.id.btn_unlock_player);

        // Hide ALL lock buttons on TV
        if (isTvBox) {
            if (lockButton != null) {
                lockButton.setVisibility(View.GONE);
            }
            if (lockOverlay != null) {
                lockOverlay.setVisibility(View.GONE);
            }
        } else {
            // Phone/tablet — attach listeners
            if (lockOverlay != null) {
                lockOverlay.setOnClickListener(new LivePlayerClickListener(this, 21));
            }

            if (lockButton != null) {
                lockButton.setOnClickListener(new LivePlayerClickListener(this, 0));
            }
            if (unlockButton != null) {
                unlockButton.setOnClickListener(new LivePlayerClickListener(this, 1));
            }

            // Starts unlocked: hides the overlay and its content, re-enables the controller and
            // shows it.
            setLocked(false);
        }

        // onCreate already runs on the UI thread, so runOnUiThread executes this runnable
        // immediately rather than queueing it.
        runOnUiThread(new LivePlayerRunnable(this, 0));

        // Hide the back button on TV
        if (isTvBox) {
            findViewById(R.id.iv_back_player).setVisibility(View.GONE);
            // Runs only on TV boxes, after the back button is hidden.
            j.q_2.k();
        }

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        BackPressCallback onBackPressedCallback = new BackPressCallback(this, 5);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final void onDestroy() {
        // The enhancer is released after the player, and setAudioEffectSession must run before
        // player.release and the null assignment because it reads the player's audio session id.
        super.onDestroy();
        if (hideTimer != null) hideTimer.cancel();
        if (batteryReceiver != null) { // only registered on non-TV
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (player != null) {
            setAudioEffectSession(false);
            player.removeListener(playerListener);
            player.release();
            player = null;
        }

        // Release the media session
        if (mediaSessionHelper != null) {
            mediaSessionHelper.release();
            mediaSessionHelper = null;
        }

        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a player every key falls through to the default handling.
        if (player == null) return super.onKeyDown(keyCode, event);

        // VOLUME HANDLER (shared for TV + mobile + while locked)
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            boolean volumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
            // Volume is handled before the lock check so it works while locked; boost is only
            // allowed on the first event of a press, since showOnVuMeter is false for auto-repeat
            // events.
            adjustVolume(volumeUp, event.getRepeatCount() == 0);
            return true;
        }

        // Everything but volume is consumed while locked, so a stray key cannot leave the screen
        // or change channel.
        if (controlsLocked) {
            // BACK exits only from locked state
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setLocked(false);
            }
            return true;
        }

        switch (keyCode) {
            // ======================
            // BACK / EXIT
            // ======================
            case KeyEvent.KEYCODE_BACK:
                if (controlsLocked) {
                    setLocked(false);
                    return true;
                }

                // close overlays first
                if (infoOverlayShown || channelListShown) {
                    closeOverlays();
                    return true;
                }

                // Phone: exit normally
                if (!DeviceUtils.isTvBox(this)) {
                    finish();
                    return true;
                }

                // TV behavior
                if (player != null && player.getPlayWhenReady()) {
                    // if currently controller visible → FIRST back hides it
                    if (overlayShown) {
                        playerView.hideController();
                        overlayShown = false;
                        return true;
                    } else {
                        // SECOND back exits player
                        finish();
                        return true;
                    }
                } else {
                    // paused → back exits
                    finish();
                    return true;
                }

            // ======================
            // PLAY / PAUSE
            // ======================
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                // MEDIA_PLAY and MEDIA_PAUSE set the state explicitly; headset hook, play/pause
                // and select toggle it.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        player.setPlayWhenReady(true);
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        player.setPlayWhenReady(false);
                        return true;
                    default:
                        togglePlayPause();
                        return true;
                }

            // Center and Enter-style keys toggle playback unless keepPlaying is set, in which case
            // they are swallowed.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (keepPlaying){
                    return true;
                }
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_START:
                if (keepPlaying){
                    return true;
                }
                togglePlayPause();
                return true;

            // ======================
            // NEXT / PREV CHANNEL
            // ======================
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // Channel keys break out of the switch so the event still reaches super.onKeyDown
                // after switching.
                nextChannel();
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previousChannel();
                break;

            // ======================
            // UNKNOWN KEYS → ignore
            // ======================
            default:
                Random r = AppConstants.random;
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (playerView == null) return super.onKeyUp(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Hides the volume indicator 800 ms after VOLUME_UP or VOLUME_DOWN is released.
            playerView.postDelayed(playerView.hideIndicatorRunnable, 800L);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Removing before posting keeps a single refresh chain if onStart runs again without an
        // onStop in between.
        mainHandler.removeCallbacks(refreshRunnable);//ensure not duplicate
        mainHandler.post(refreshRunnable);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Playback pauses whenever the screen stops, including when a PiP window is closed.
        setPlayerPlaying(false);
        mainHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // onRestart and onResume both resume playback; setPlayWhenReady(true) twice has no extra
        // effect.
        setPlayerPlaying(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setPlayerPlaying(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // In picture-in-picture the window still shows the channel, so it keeps playing.
            if (!isInPictureInPictureMode()) {
                setPlayerPlaying(false);
            }
        } else {
            setPlayerPlaying(false);
        }
    }

    @Override
    public final void onUserLeaveHint() {
        // On API 26+, leaving with Home while playing moves the channel into PiP instead of
        // pausing it; paused playback is left alone.
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8+
            if (!isPipSupported() || player == null) return;

            if (player.getPlayWhenReady()) {
                enterPip();
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isPipMode, newConfig);
        inPipMode = isPipMode;
        if (playerView == null) return;

        // In PiP only the video remains; leaving PiP restores and shows the controller.
        if (isPipMode) {
            // HIDE EVERYTHING EXCEPT VIDEO
            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
        } else {
            // RESTORE CONTROLS
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }


    // Counts the channels of the category to know when the last page is reached
    public final void countChannelsInCategory() {
        // Resets totalItems to 0 unless paging is on; a non-first page leaves it at 0, meaning
        // unknown.
        if (!paging) return;
        totalItems = 0;
        if (pageNumber != 0) return;
        PrefsStore store = new PrefsStore(this);
        // Worked example: a playlist of 100 items with 30 carrying this categoryId gives
        // totalItems 30; an empty id counts all 100.
        if ("playlist".equals(pageType)) {
            if (categoryId.isEmpty()) {
                totalItems = store.getPlaylistItems().size();
            } else {
                ArrayList<ItemChannel> all = store.getPlaylistItems();
                int n = 0;
                for (ItemChannel c : all) {
                    if (categoryId.equals(c.categoryId)) n++;
                }
                totalItems = n;
            }
        } else {
            totalItems = store.getLiveByCategory(categoryId).size();
        }
    }

    // ───── NEXT / PREVIOUS ─────
    public final void nextChannel() {
        // Refuses to switch with an empty list or no network, showing a toast.
        if (checkChannelsAvailable()) return;

        int nextChannel = AppConfig.livePosition + 1;
        int total = AppConfig.liveChannels.size();

        // Worked example with 20 loaded channels: position 18 moves to 19; at 19, the next index
        // 20 equals the size, so a page is fetched when more exist, otherwise it wraps to 0.
        if (nextChannel < total) {
            AppConfig.livePosition = nextChannel;
            // recreate rebuilds the activity, which builds a new player that plays the new
            // livePosition.
            recreate();
        } else if (paging && !lastPage) {
            // The runnable is the continuation that runs once the page load reports back, or
            // immediately when no load is started.
            ensurePageLoaded(new LivePlayerRunnable(this, 2));
        } else {
            AppConfig.livePosition = 0;
            recreate();
        }
    }

    public final void previousChannel() {
        if (checkChannelsAvailable()) return;

        // Wraps from the first to the last loaded channel; earlier pages are never fetched
        // backwards.
        if (AppConfig.livePosition > 0) {
            AppConfig.livePosition--;
        } else {
            AppConfig.livePosition = AppConfig.liveChannels.size() - 1;
        }
        recreate();
    }

    /**
     * Requests the next page of channels and hands onReady to the load callback.
     * If paging is off, a load is already in-flight or the last page was reached,
     * onReady runs immediately.
     */
    public final void ensurePageLoaded(LivePlayerRunnable onReady) {
        if (!paging || loadingPage || lastPage) {
            if (onReady != null) onReady.run();
            return;
        }
        // The flag blocks overlapping requests; the callback wrapping onReady is what the loaders
        // call when they finish.
        loadingPage = true;
        OnItemSelectListener callback = new OnItemSelectListener(this, onReady, 29, false);
        if ("playlist".equals(pageType)) {
            new PlaylistLoader(this, pageCount, categoryId, callback).execute();
        } else {
            // ChannelLoader also receives pageNumber; both loaders get pageCount as the page to
            // fetch.
            new ChannelLoader(this, pageCount, categoryId, pageNumber, callback).execute();
        }
    }

    /**
     * Returns true when the caller must stop: the empty-list check runs first, so an empty list
     * reports no data even when offline.
     */
    public final boolean checkChannelsAvailable() {
        if (AppConfig.liveChannels.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.err_no_data_found), 0);
            return true;
        }
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            return true;
        }
        return false;
    }


    public final void playCurrentChannel() {

        if (checkChannelsAvailable()) return;

        if (player == null) {
            Random r = AppConstants.random;
            return;
        }

        ArrayList<ItemChannel> list = AppConfig.liveChannels;

        if (list.isEmpty()) {
            Random r = AppConstants.random;
            return;
        }

        // Out-of-range positions, such as a stale index after the list changed, are ignored
        // without touching the player.
        if (AppConfig.livePosition < 0 || AppConfig.livePosition >= list.size()) {
            Random r = AppConstants.random;
            return;
        }

        // The channel-list button is only wired once a channel actually plays.
        findViewById(R.id.ll_channels_list).setOnClickListener(new LivePlayerClickListener(this, 2));

        // When the reset button is visible, it is swapped back for the previous and next buttons.
        if (resetButton.getVisibility() == View.VISIBLE) {
            resetButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        titleView.setText(list.get(AppConfig.livePosition).name);


        // Favorite state is looked up by streamId in the fav_live table for one_ui and stream
        // logins only.
        if (appSettings.getLoginType().equals("one_ui") || appSettings.getLoginType().equals("stream")) {
            favoriteButton.setImageResource(favoritesHelper.isInTable(
                    "fav_live",
                    list.get(AppConfig.livePosition).streamId
            ) ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        }

        String url;

        // For playlist logins the streamId already holds the full stream URL and there is no EPG;
        // other logins build the URL from server, user name, password and stream id.
        if (appSettings.getLoginType().equals("playlist")) {
            url = list.get(AppConfig.livePosition).streamId;
            epgLayout.setVisibility(View.GONE);
        } else {
            // A "live_format" of 1 selects ".ts"; any other value, including the default 0,
            // selects ".m3u8".
            String extension = appSettings.sharedPreferences.getInt("live_format", 0) == 1
                    ? ".ts" : ".m3u8";

            url = PlayerAPI.getLiveURL(
                    appSettings.sharedPreferences.getBoolean("is_xui", true),
                    appSettings.getServerUrl(),
                    appSettings.getUserName(),
                    appSettings.getPassword(),
                    list.get(AppConfig.livePosition).streamId,
                    extension
            );


            // EPG is fetched only with a connection; LiveEpgListener receives the result of the
            // get_short_epg request for this stream id.
            if (epgMode == 0 || epgMode == 1) {
                if (NetworkUtils.isConnected(this)) {

                    LiveEpgListener onItemSelect = new LiveEpgListener(this, 20);

                    y_2 apiRequest = AppConstants.getApiRequest(
                            "get_short_epg",
                            "stream_id",
                            list.get(AppConfig.livePosition).streamId,
                            appSettings.getUserName(),
                            appSettings.getPassword()
                    );

                    new EpgLoader(this, onItemSelect, apiRequest).execute();
                }
            }
        }

        if (url == null) {
            Random r = AppConstants.random;
            return;
        }

        Uri uri = Uri.parse(url);
        // The type comes from the URL; for example a path ending in ".m3u8" gives HLS (2), while
        // ".ts" matches no manifest format and falls to the progressive case 4.
        int type = Util.inferContentType(uri);

        final MediaItem media = MediaItem.fromUri(uri);

        MediaSource mediaSource;

        switch (type) {
            case 0: // DASH
                // Segments use the metered factory, while manifest requests go through a factory
                // without the bandwidth meter, so only segment transfers update the estimate.
                DefaultDashChunkSource.Factory dashChunkSourceFactory =
                        new DefaultDashChunkSource.Factory(dataSourceFactory);
                DefaultDataSource.Factory dataSourceFactory_dash =
                        createDataSourceFactory(false);
                mediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, dataSourceFactory_dash).createMediaSource(media);
                break;

            case 1: // SmoothStreaming
                DefaultSsChunkSource.Factory ssChunkSourceFactory =
                        new DefaultSsChunkSource.Factory(dataSourceFactory);
                DefaultDataSource.Factory dataSourceFactory_ss =
                        createDataSourceFactory(false);
                mediaSource = new SsMediaSource.Factory(ssChunkSourceFactory, dataSourceFactory_ss).createMediaSource(media);
                break;

            case 2: // HLS
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(media);
                break;

            case 3: // RTSP
                mediaSource = new RtspMediaSource.Factory().createMediaSource(media);
                break;

            // Progressive streams such as ".ts" get an extractor set from PlayerSetup and a DRM
            // manager looked up for this item.
            case 4: { // progressive
                DefaultExtractorsFactory extractorsFactory = PlayerSetup.extractorsFactory();
                ExtractorsProvider extractorsProvider = new ExtractorsProvider(extractorsFactory, 3);
                DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider(19);
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                DrmSessionManager drmSessionManager = drmSessionManagerProvider.get(media);
                mediaSource = new ProgressiveMediaSource(media, dataSourceFactory, extractorsProvider, drmSessionManager,
                        loadErrorHandlingPolicy, 1048576, null);
                break;
            }

            default: {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ExtractorsProvider extractorsProvider = new ExtractorsProvider(extractorsFactory, 3);
                Object lock = new Object();
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                MediaItem.DrmConfiguration drmConfiguration = media.localConfiguration.drmConfiguration;
                DrmSessionManager drmSessionManager;
                // Items without a DRM configuration, the case for a plain URI, use the no-DRM
                // session manager.
                if (drmConfiguration == null) {
                    drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                } else {
                    synchronized (lock) {
                        drmSessionManager = !drmConfiguration.equals(null)
                                ? DefaultDrmSessionManagerProvider.createManager(drmConfiguration) : null;
                    }
                }
                mediaSource = new ProgressiveMediaSource(media, dataSourceFactory, extractorsProvider, drmSessionManager,
                        loadErrorHandlingPolicy, 1048576, null);
                break;
            }
        }

        // setLoudness runs after the source is set and before prepare; it skips any session id of
        // 0 or less.
        player.setMediaSource(mediaSource);
        setLoudness(player.getAudioSessionId());
        player.prepare();
        player.setPlayWhenReady(true);

        playButton.setImageResource(R.drawable.ic_pause);
        playButton.setVisibility(View.VISIBLE);

        int position = AppConfig.livePosition;
        int listSize = list.size();
        // The previous button hides at index 0 even though previousChannel wraps; next stays
        // visible while more items or unfetched pages remain.
        previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility((position < listSize - 1 || (paging && !lastPage)) ? View.VISIBLE : View.INVISIBLE);

        if (appSettings.getLoginType().equals("one_ui") || appSettings.getLoginType().equals("stream")) {
            try {
                // The channel is added to recent_live, capped by the "live_limit" preference (20
                // by default); any failure here leaves playback untouched.
                favoritesHelper.addToRecent(
                        "recent_live",
                        list.get(AppConfig.livePosition),
                        appSettings.sharedPreferences.getInt("live_limit", 20)
                );
            } catch (Exception e) {
                Random r = AppConstants.random;
            }
        }
    }

    /**
     * The meter is attached only when asked for; DASH and SmoothStreaming manifests use a factory
     * built with false.
     */
    public final DefaultDataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter meter = useBandwidthMeter ? bandwidthMeter : null;
        // Each call installs a new cookie manager as the JVM-wide default handler, replacing
        // whatever was installed before.
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(manager);
        DefaultHttpDataSource.Factory cookieFactory = new DefaultHttpDataSource.Factory();
        // An empty user-agent setting falls back to the value from Util.getUserAgent.
        cookieFactory.userAgent = appSettings.getUserAgent().isEmpty() ? Util.getUserAgent(this) : appSettings.getUserAgent();
        cookieFactory.transferListener = meter;
        // Redirects may switch between http and https, and a POST keeps its method across a 302
        // redirect.
        cookieFactory.allowCrossProtocolRedirects = true;
        cookieFactory.keepPostFor302Redirects = true;
        return new DefaultDataSource.Factory(this, cookieFactory);
    }

    public final void setAudioEffectSession(boolean start) {

        // Tells audio-effect apps, such as system equalizers, to open or close control of this
        // player's audio session.
        Intent intent = new Intent(
                start ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
                        : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        );

        // Reads the session id from player, so it must be called while player is non-null.
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, this.getPackageName());

        if (start) {
            // The content type is only sent with the open request.
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }

        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            Random r = AppConstants.random;
        }
    }

    public final void setPlayerPlaying(boolean play) {
        try {
            // No-op without a player, so lifecycle callbacks can call it before creation or after
            // onDestroy.
            if (player == null) return;
            player.setPlayWhenReady(play);
        } catch (Exception e) {
            Random r = AppConstants.random;
        }
    }

    public final void setLoudness(int audioSessionId) {
        try {
            if (audioSessionId <= 0) {
                Random r = AppConstants.random;
                return;
            }

            // The previous enhancer is released before a new one is bound to the new session id.
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }

            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            setAudioEffectSession(true);
        } catch (Exception e) {
            // On failure the enhancer is dropped, which disables volume boost in adjustVolume.
            Random r = AppConstants.random;
            loudnessEnhancer = null;
        }
    }

    //---------------------|| Player UI ||--------------------\\
    public final void showTrackSelector(boolean isAudio) {
        if (player == null) return;
        PlayerActionListener trackSelectionHandler = new PlayerActionListener(this);
        Tracks snapshot = player.getCurrentTracks();

        if (isAudio) {
            // Collect the audio track groups
            List<Tracks.Group> tracksOfType = new ArrayList<>();
            for (Tracks.Group trackSelection : snapshot.groups) {
                // Only audio groups are collected, so the audio dialog indexes groups within this
                // filtered list, not within snapshot.groups.
                if (trackSelection.mediaTrackGroup.type == 1) { // audio track type
                    tracksOfType.add(trackSelection);
                }
            }

            // Audio needs this check because its list has no fallback entry.
            if (tracksOfType.isEmpty()) {
                Toast.makeText(this, "No audio tracks available", Toast.LENGTH_SHORT).show();
                return;
            }

            showAudioTrackSelector(tracksOfType, trackSelectionHandler);
        } else {
            // The video list always has the "Auto" option, so no empty check is needed.
            showVideoTrackSelector(snapshot, trackSelectionHandler);
        }
    }

    /**
     * Handles the dialog display for Audio Track selection.
     */
    private void showAudioTrackSelector(List<Tracks.Group> audioTrackSelections, PlayerActionListener handler) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Audio Track");

        ArrayList<String> audioTrackNames = new ArrayList<>();
        // Parallel to audioTrackNames: row i maps to a pair of group index in the filtered audio
        // list and track index within that group, which the click listener uses.
        ArrayList<Pair<Integer, Integer>> indices = new ArrayList<>();
        // Stays -1 when no audio track is selected, so no row appears checked.
        int checkedIndex = -1;

        for (int groupIndex = 0; groupIndex < audioTrackSelections.size(); groupIndex++) {
            Tracks.Group trackSelection = audioTrackSelections.get(groupIndex);

            // Iterate through each track within the group
            for (int trackIndex = 0; trackIndex < trackSelection.length; trackIndex++) {

                Format format = trackSelection.mediaTrackGroup.formats[trackIndex];

                String nameToShow;

                if (format == null) {
                    // Safety check for unidentifiable tracks
                    nameToShow = getString(R.string.track_unknown);
                } else {
                    // Build the descriptive label from the Format object
                    StringBuilder labelBuilder = new StringBuilder();

                    String language = format.label;
                    String langCode = format.language;
                    int channelCount = format.channelCount;
                    int sampleRate = format.sampleRate;

                    // 1. Language (Prioritize friendly 'language' string, then 'langCode')
                    if (language != null) {
                        labelBuilder.append(language);
                    } else if (langCode != null) {
                        // A language code becomes its display name in the device locale; a
                        // malformed code throws and is shown as given.
                        try {
                            Locale locale = new Locale.Builder().setLanguage(langCode.trim()).build();
                            String displayName = locale.getDisplayLanguage();
                            if(!displayName.isEmpty()) {
                                labelBuilder.append(displayName);
                            }
                        } catch (IllegalArgumentException e) {
                            labelBuilder.append(langCode);
                        }
                    }

                    // 2. Channel Count
                    if (channelCount != -1) {
                        // Worked example: no label, code "en", 2 channels and 48000 Hz give
                        // "English (2ch) 48kHz" in an English locale; sampleRate / 1000 is integer
                        // division, so 44100 shows as 44kHz.
                        labelBuilder.append(" (").append(channelCount).append("ch)");
                    }

                    // 3. Sample Rate
                    if (sampleRate != -1) {
                        labelBuilder.append(" ").append(sampleRate / 1000).append("kHz");
                    }
                    nameToShow = AppConstants.textOrDefault(labelBuilder, getString(R.string.track_unknown));
                }

                audioTrackNames.add(nameToShow);
                indices.add(new Pair<>(groupIndex, trackIndex));

                // When several tracks are flagged selected, the last one sets the checked row.
                if (trackSelection.trackSelected[trackIndex]) {
                    checkedIndex = indices.size() - 1;
                }
            }
        }

        CharSequence[] items = audioTrackNames.toArray(new String[0]);

        // Single-choice list: items, click listener and checked item
        AudioTrackClickListener clickListener = new AudioTrackClickListener(0, indices, handler);
        builder.setSingleChoiceItems(items, checkedIndex, clickListener);

        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Handles the dialog display for Video Track/Quality selection, including the "Auto" quality option.
     */
    private void showVideoTrackSelector(Tracks tracksSnapshot, PlayerActionListener handler) {

        Pair<List<String>, Integer> result = flattenVideoTracksAndGetCheckedIndex(tracksSnapshot);

        List<String> videoTrackNames = result.first;

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_video_track));

        CharSequence[] items = videoTrackNames.toArray(new CharSequence[0]);
        int checkedIndex = result.second;

        // Single-choice list: items, click listener and checked item
        VideoTrackClickListener clickListener = new VideoTrackClickListener(handler, 0);
        builder.setSingleChoiceItems(items, checkedIndex, clickListener);

        builder.setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Returns the list of names and the index of the currently selected track
     */
    private Pair<List<String>, Integer> flattenVideoTracksAndGetCheckedIndex(Tracks tracksSnapshot) {

        List<String> videoTrackNames = new ArrayList<>();
        // Row 0 is always "Auto", so the dialog always has at least one row.
        int checkedIndex = 0; // Default to the "Auto" option
        final int AUTO_OPTION_INDEX = 0;

        videoTrackNames.add(getString(R.string.track_auto)); // Add the first entry for automatic selection

        // Video tracks are numbered on from 1 across all video groups; groups of 3 and 2 tracks
        // fill rows 1-3 and 4-5.
        int currentFlatTrackIndex = AUTO_OPTION_INDEX + 1; // Start tracking actual resolutions at index 1

        // Iterate through all track groups to gather video tracks
        for (Tracks.Group trackSelectionInGroup : tracksSnapshot.groups) {

            // Only groups of the video track type
            if (trackSelectionInGroup.mediaTrackGroup.type != 2) {
                continue;
            }

            // Iterate through individual formats within the group
            for(int i=0; i < trackSelectionInGroup.length; i++) {

                Format format = trackSelectionInGroup.mediaTrackGroup.formats[i];

                String formattedName;

                // This line handles tracks where the details are missing.
                String unknownText = getString(R.string.track_unknown_quality);

                if (format == null) {
                    formattedName = unknownText;
                } else {
                    int bitrate = format.bitrate;
                    float frameRate = format.frameRate;

                    StringBuilder sb = new StringBuilder();

                    int height = format.height;
                    if (height != -1) {
                        sb.append(height).append("p");
                    }

                    // -1 marks a missing value; each field is appended only when present.
                    if (frameRate != -1.0F) {
                        sb.append(" @ ").append((int)frameRate).append("fps");
                    }

                    if (bitrate != -1) {
                        // Worked example: height 1080, frame rate 29.97 and bitrate 4500000 give
                        // "1080p @ 29fps - 4.50 Mbps", since the frame rate is cut to an int.
                        sb.append(" - ").append(String.format(Locale.US, "%.2f Mbps", (float)bitrate / 1000000));
                    }

                    formattedName = AppConstants.textOrDefault(sb, unknownText);
                }

                videoTrackNames.add(formattedName);

                // The selected track's flat row becomes the checked row; with none selected, Auto
                // stays checked, and with several, the last wins.
                if (trackSelectionInGroup.trackSelected[i]) {
                    checkedIndex = currentFlatTrackIndex;
                }

                // Increment the flattened index for the next quality track
                currentFlatTrackIndex++;
            }
        }

        return new Pair<>(videoTrackNames, checkedIndex);
    }

    public final void togglePlayPause() {
        // Dereferences player directly, so callers must make sure it exists, as onKeyDown does.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        } else {
            player.setPlayWhenReady(true);
        }
    }

    public final void setInfoOverlay(boolean show) {
        if (show) {
            if (player == null) return;

            // The panel opens only while playing with a known video format; otherwise a wait toast
            // is shown and nothing changes.
            boolean isReady = player.isPlaying();
            ExoPlayer mediaInfo = player;
            // Confirms the caller is on the player's application thread before reading the
            // videoFormat field.
            mediaInfo.verifyApplicationThread();
            Format videoInfo = mediaInfo.videoFormat;
            boolean isPlaying = videoInfo != null;
            if (!isReady || !isPlaying) {
                Toasty.makeText(this, true, getString(R.string.please_wait_a_minute), 0);
                return;
            }

            playerView.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
            // The controller is disabled and 100 px padding shrinks the video while the panel is
            // open; closing restores controller and zero padding.
            playerView.setPadding(100, 100, 100, 100);

            infoOverlayShown = true;
            findViewById(R.id.ll_media).setVisibility(View.VISIBLE);
            findViewById(R.id.vw_close).setVisibility(View.VISIBLE);
            findViewById(R.id.vw_close).setOnClickListener(new LivePlayerClickListener(this, 19));
            findViewById(R.id.back_player_info).setOnClickListener(new LivePlayerClickListener(this, 20));

            if (isTvBox) {
                findViewById(R.id.back_player_info).requestFocus();
            }

            String videoCodek = AppConstants.getVideoInfo(player, true);
            ((TextView) findViewById(R.id.text_info_video)).setText(videoCodek);

            String audioCodek = AppConstants.getAudioInfo(player);
            ((TextView) findViewById(R.id.text_info_audio)).setText(audioCodek);

        } else {
            playerView.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
            playerView.setPadding(0, 0, 0, 0);

            infoOverlayShown = false;
            findViewById(R.id.vw_close).setVisibility(View.GONE);
            findViewById(R.id.ll_media).setVisibility(View.GONE);
        }
    }

    public final void setChannelListOverlay(boolean isShown) {
        PlayerView pv = playerView;
        if (isShown) {
            pv.setUseController(false);
            playerView.setControllerAutoShow(false);
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);

            channelListShown = true;
            findViewById(R.id.vw_close).setVisibility(View.VISIBLE);
            findViewById(R.id.vw_close).setOnClickListener(new LivePlayerClickListener(this, 18));

            // —— Setup ——
            RecyclerView rv = findViewById(R.id.rv_dialog);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            rv.setLayoutManager(lm);
            rv.setItemAnimator(new ListItemAnimator());

            // A new adapter over the shared channel list is built on every opening, with the
            // current position marked selected.
            LiveChannelAdapter adapter = new LiveChannelAdapter(this, AppConfig.liveChannels, new PlayerActionListener(this));
            rv.setAdapter(adapter);

            // Drop scroll listeners left from an earlier opening
            rv.clearOnScrollListeners();
            rv.addOnScrollListener(new ChannelScrollListener(this, lm, adapter));

            rv.scrollToPosition(AppConfig.livePosition);
            adapter.selectedPosition = AppConfig.livePosition;
            adapter.notifyDataSetChanged();
            recyclerAdapter = adapter;
            rv.setVisibility(View.VISIBLE);

            if (isTvBox) {
                rv.requestFocus();
            }

        } else {
            pv.setUseController(true);
            playerView.setControllerAutoShow(true);
            playerView.showController();
            playerView.setPadding(0, 0, 0, 0);

            channelListShown = false;
            findViewById(R.id.vw_close).setVisibility(View.GONE);
            findViewById(R.id.rv_dialog).setVisibility(View.GONE);
        }
    }


    //---------------------|| VOLUME LOGIC ||--------------------\\
    public final void adjustVolume(boolean increase, boolean showOnVuMeter) {
        // Cancels a pending indicator hide so the indicator stays up while keys keep coming.
        playerView.removeCallbacks(playerView.hideIndicatorRunnable);

        int currentVolume = VolumeControl.getVolume(this, false, audioManager);
        int maxVolume = VolumeControl.getVolume(this, true, audioManager);
        boolean hasVolume = currentVolume != 0;
        // Boost needs an enhancer and a fresh press; held-key repeats never raise it.
        boolean isBoost = loudnessEnhancer != null && showOnVuMeter;

        // Worked example with a maximum of 15: at 15 pressing up goes to the boost path, while at
        // 15 pressing down or at 14 pressing up steps the system volume.
        if (currentVolume == maxVolume && increase) {
            VolumeControl.raiseBoost(playerView, loudnessEnhancer, increase, isBoost, maxVolume);
        } else {
            VolumeControl.stepVolume(this, audioManager, playerView, increase, currentVolume);
        }

        // hasVolume was read before the change, so the icon reflects the level at the time of the
        // press.
        playerView.setIconVolume(hasVolume);
        playerView.setHighlight(false);
        playerView.postDelayed(
                playerView.hideIndicatorRunnable,
                800L
        );
    }


    //---------------------|| Lock System ||--------------------\\
    public final void setLocked(boolean locked) {
        // The flag is set first because onKeyDown reads it to decide whether keys get through.
        controlsLocked = locked;

        if (lockButton != null) {
            lockButton.setImageResource(
                    locked ? R.drawable.ic_lock : R.drawable.ic_unlock
            );
            lockButton.setContentDescription(
                    getString(locked ? R.string.unlock : R.string.lock_player)
            );
        }

        if (lockOverlay != null) {
            if (locked) {
                lockOverlay.setVisibility(View.VISIBLE);
            } else {
                lockOverlay.setVisibility(View.GONE);
                lockOverlay.removeCallbacks(hideOverlayRunnable);
            }
        }

        if (playerView != null) {
            // Locking disables the controller entirely, so taps cannot show it until unlocked.
            playerView.setUseController(!locked);
            playerView.setControllerAutoShow(!locked);
            if (locked) playerView.hideController();
            else playerView.showController();
        }

        if (locked) {
            showLockOverlay();
        } else {
            hideLockOverlay();
        }
    }

    /**
     * Show lock overlay content + 3s auto-hide.
     */
    public final void showLockOverlay() {
        if (lockOverlay == null || lockOverlayContent == null) return;

        // Restore visibility state (fully opaque)
        lockOverlayContent.animate().cancel();
        lockOverlayContent.setAlpha(1f);
        lockOverlayContent.setScaleX(1f);
        lockOverlayContent.setScaleY(1f);
        lockOverlayContent.setVisibility(View.VISIBLE);

        // Auto-focus (for TV remote support)
        if (unlockButton != null) {
            unlockButton.requestFocus();
        }

        // Auto-hide after 3 seconds
        lockOverlay.removeCallbacks(hideOverlayRunnable);
        lockOverlay.postDelayed(hideOverlayRunnable, 3000L);
    }

    public final void hideLockOverlay() {
        if (lockOverlay == null || lockOverlayContent == null) return;

        lockOverlay.removeCallbacks(hideOverlayRunnable);
        lockOverlayContent.animate().cancel();

        // Make sure next show starts from a clean state
        lockOverlayContent.setScaleX(1f);
        lockOverlayContent.setScaleY(1f);
        // The overlay itself stays visible while locked; only its content is hidden, with state
        // reset for the next show.
        lockOverlayContent.setAlpha(0f);
        lockOverlayContent.setVisibility(View.INVISIBLE);

        if (unlockButton != null) {
            unlockButton.clearFocus();
        }
    }

    //---------------------|| Resolution ||--------------------\\
    public final void updateResolution() {
        if (resolutionView != null) {
            String label = "--";
            if (player != null) {
                player.verifyApplicationThread();
                Format format = player.videoFormat;
                if (format != null) {
                    // Worked example: 2160 or more gives "4K", 1440 "2K", 1080 "FHD", 720 "HD",
                    // 576 "576p"; no format or height 0 keeps "--".
                    int h = format.height;
                    if (h >= 2160) label = "4K";
                    else if (h >= 1440) label = "2K";
                    else if (h >= 1080) label = "FHD";
                    else if (h >= 720) label = "HD";
                    else if (h > 0) label = h + "p";
                }
            }
            resolutionView.setText(label);
        }
        // Every resolution update also refreshes the clock.
        updateClock();
    }

    // ======================== CLOCK ===============================
    public final void updateClock() {
        if (clockView == null ) return;
        // Without settings the 24-hour pattern is used; 12-hour mode shows for example "09:05 PM".
        String pattern = (appSettings != null && !appSettings.is24HourFormat()) ? "hh:mm a" : "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        clockView.setText(sdf.format(new Date()));
    }

    public final void closeOverlays() {
        // The channel list closes before the info panel, one per call.
        if (channelListShown) {
            setChannelListOverlay(false);
            return;
        }
        if (infoOverlayShown) {
            setInfoOverlay(false);
        }
    }

    public final boolean isPipSupported() {
        // Needs API 26+ and the system picture-in-picture feature; both checks run on every call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public final void enterPip() {
        if (!isPipSupported()) {
            Toasty.makeText(this, true, "PiP not supported or Player not ready", 0);
            return;
        }


        boolean pipPermissionGranted = true;
        // The user may have turned PiP off for this app; on API 29+ the check goes through
        // SharedState, on 26-28 through checkOpNoThrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = SharedState.checkPictureInPictureOp(appOpsManager, android.os.Process.myUid(), getPackageName());
            } else {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), getPackageName());
            }
            pipPermissionGranted = (mode == AppOpsManager.MODE_ALLOWED);
        }

        // When PiP is denied, the PiP settings page for this package opens if some activity
        // handles it, and PiP is not entered.
        if (!pipPermissionGranted) {
            Intent settingsIntent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.fromParts("package", getPackageName(), null));
            if (settingsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(settingsIntent);
            }
            return;
        }

        if (player == null || playerView == null) {
            Toasty.makeText(this, true, "Player not ready", 0);
            return;
        }

        // Unlock UI if locked
        if (controlsLocked) setLocked(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode()) {
                // Hide controller before entering PiP
                playerView.setControllerAutoShow(false);
                playerView.hideController();

                // Get video size
                player.verifyApplicationThread();
                Format videoSize = player.videoFormat;
                if (videoSize != null) {
                    int previousHeight = videoSize.height;
                    int previousWidth = videoSize.width;

                    // Force resize if needed
                    View videoSurfaceView = playerView.getVideoSurfaceView();
                    if (videoSurfaceView instanceof SurfaceView) {
                        SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
                        // Pins the surface buffer to the video's pixel size when both dimensions
                        // are known.
                        if (previousWidth > 0 && previousHeight > 0) {
                            surfaceView.getHolder().setFixedSize(previousWidth, previousHeight);
                        }
                    }
                }

                Rational pipMax = new Rational(239, 100);
                Rational pipMin = new Rational(100, 239);
                Rational videoRatio = AppConstants.getAspectRatio(videoSize);

                // Keep the video's natural ratio, but clamp to PiP limits
                Rational aspectRatio = videoRatio.floatValue() > pipMax.floatValue() ? pipMax :
                        videoRatio.floatValue() < pipMin.floatValue() ? pipMin : videoRatio;

                PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio);
                enterPictureInPictureMode(paramsBuilder.build());
            }
        }
    }

    public final void updateControlsVisibility(boolean isHasCC, boolean isVideo, boolean isSound) {
        // Skipped while finishing, since the buttons no longer matter.
        if (isFinishing()) return;
        if (isHasCC) {
            subtitleButton.setImageResource(R.drawable.ic_closed_captioning);
        }
        // Each button is shown only when its kind of track exists; the closed-caption icon is set
        // only when subtitles are present.
        subtitleButton.setVisibility(isHasCC ? View.VISIBLE : View.GONE);
        videoTracksButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        audioTracksButton.setVisibility(isSound ? View.VISIBLE : View.GONE);
    }

}
