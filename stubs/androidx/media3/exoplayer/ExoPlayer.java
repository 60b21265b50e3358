// Stand-in for Media3's ExoPlayer (androidx.media3.exoplayer.ExoPlayer): keeps the state its calls give it (media item,
// play/pause, position and duration, playback state) and tells its listeners of changes; it decodes and plays nothing.
// Its Builder builds the player once.
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.AudioManager;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import d2.m_2;

public class ExoPlayer {

    public static final long TIME_UNSET = -9223372036854775807L;

    /** The listeners; addListener(listener) adds one. */
    private final List<Player.Listener> listeners = new ArrayList<>();
    /** The video format the renderer reported; null until one is known. */
    public Format videoFormat;
    /** The audio format the renderer reported; null until one is known. */
    public Format audioFormat;
    public AudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    public boolean handleAudioBecomingNoisy;
    public boolean released;
    private final int audioSessionId;
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private long position;
    private long duration = TIME_UNSET;
    private Tracks tracks = new Tracks(new ArrayList<>());
    private TrackSelectionParameters parameters = new DefaultTrackSelector.Parameters(new HashSet<>());

    public ExoPlayer(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioSessionId = audioManager.generateAudioSessionId();
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
        this.handleAudioBecomingNoisy = handleAudioBecomingNoisy;
    }

    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    public void release() {
        released = true;
        playWhenReady = false;
        setState(Player.STATE_IDLE);
    }

    /** Whether play is requested. */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean play) {
        if (playWhenReady != play) {
            playWhenReady = play;
            // This fires on every playWhenReady change, even while isPlaying stays false. Media3
            // fires onIsPlayingChanged only when isPlaying itself changes.
            for (Player.Listener listener : new ArrayList<>(listeners)) {
                listener.onIsPlayingChanged(isPlaying());
            }
        }
    }

    /** Whether it is playing: play requested and ready. */
    public boolean isPlaying() {
        // Media3 also requires that playback is not suppressed.
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    public long getCurrentPosition() {
        // The position never advances while playing here, while Media3's position moves with
        // playback.
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** What the media's length would be once decoded; the stand-in learns it from its caller. */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /** Positions before the start go to 0, and past a known duration to its end. */
    public void seekTo(long positionMs, int mediaItemIndex, boolean isRepeatingCurrentItem) {
        long clamped = Math.max(0L, positionMs);
        position = duration == TIME_UNSET ? clamped : Math.min(clamped, duration);
    }

    public int getCurrentMediaItemIndex() {
        return 0;
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public void setMediaSource(MediaSource source) {
        mediaSource = source;
        position = 0;
        duration = TIME_UNSET;
        videoFormat = null;
        audioFormat = null;
        setState(Player.STATE_IDLE);
    }

    /** With a media source the player is ready. */
    public void prepare() {
        if (mediaSource != null) {
            // The player goes straight to READY here, while Media3 passes through BUFFERING while
            // it loads.
            setState(Player.STATE_READY);
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public MediaItem getCurrentMediaItem() {
        return mediaSource == null ? null : mediaSource.mediaItem;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** The tracks of the playing media. */
    public Tracks getCurrentTracks() {
        return tracks;
    }

    /** What a decoder would report of the media's tracks; the listeners are told. */
    public void setTracks(Tracks tracks) {
        this.tracks = tracks;
        for (Player.Listener listener : new ArrayList<>(listeners)) {
            listener.onTracksChanged(tracks);
        }
    }

    /** Selects one track of a type, or with no group lets the player choose (auto). */
    public void selectTrack(int type, Tracks.Group group, int trackIndex) {
        for (Tracks.Group g : tracks.groups) {
            if (g.mediaTrackGroup.type == type) {
                java.util.Arrays.fill(g.trackSelected, false);
            }
        }
        if (group != null) {
            group.trackSelected[trackIndex] = true;
        }
    }

    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
    }

    /** Re-applies the video scaling after a resize; there is no video to scale here. */
    public void t1() {
    }

    /** What a failing load would report; the player stops and the listeners are told. */
    public void reportError(Exception error) {
        setState(Player.STATE_IDLE);
        for (Player.Listener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    /** The stand-in runs on one thread. */
    public void verifyApplicationThread() {
    }

    private void setState(int state) {
        // Only onPlaybackStateChanged is sent here. Media3 also sends onIsPlayingChanged when the
        // player reaches READY with play requested.
        if (playbackState != state) {
            playbackState = state;
            for (Player.Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }

    public static class Builder {

        public final Context context;
        public final DefaultRenderersFactory renderersFactory;
        public DefaultTrackSelector trackSelector;
        public DefaultMediaSourceFactory mediaSourceFactory;
        /** The load control supplier. */
        public m_2 loadControlSupplier;
        /** Set once build() built the player. */
        public boolean buildCalled;

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setMediaSourceFactory(DefaultMediaSourceFactory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        public ExoPlayer build() {
            if (buildCalled) {
                throw new IllegalStateException("build() already called");
            }
            buildCalled = true;
            return new ExoPlayer(context);
        }
    }
}
