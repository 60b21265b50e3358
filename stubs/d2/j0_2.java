// Stand-in for Media3's ExoPlayer (shrunk as d2.j0_2): keeps the state its calls give it (media item, play/pause,
// position and duration, playback state) and tells its listeners of changes; it decodes and plays nothing.
package d2;

import android.content.Context;
import android.media.AudioManager;

import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import t2.a_2;
import u1.d_2;
import u1.f0;
import u1.k1_2;
import u1.l1_2;
import u1.m1_2;
import u1.q_2;

public class j0_2 {

    public static final long TIME_UNSET = -9223372036854775807L;

    /** The listeners; n.a(listener) adds one. */
    public final Listeners n = new Listeners();
    /** The video format the renderer reported; null until one is known. */
    public q_2 U;
    /** The audio format the renderer reported; null until one is known. */
    public q_2 audioFormat;
    public d_2 audioAttributes;
    public boolean handleAudioFocus;
    public boolean handleAudioBecomingNoisy;
    public boolean released;
    private final int audioSessionId;
    private a_2 mediaSource;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private long position;
    private long duration = TIME_UNSET;
    private m1_2 tracks = new m1_2(new ArrayList<>());
    private k1_2 parameters = new w2.j_2(new HashSet<>());

    public j0_2(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioSessionId = audioManager.generateAudioSessionId();
    }

    public static final class Listeners {
        final List<Player.Listener> list = new ArrayList<>();

        public void a(Player.Listener listener) {
            list.add(listener);
        }
    }

    public void l(d_2 audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public void o1(boolean handleAudioBecomingNoisy) {
        this.handleAudioBecomingNoisy = handleAudioBecomingNoisy;
    }

    public void E(Player.Listener listener) {
        n.list.remove(listener);
    }

    public void i1() {
        released = true;
        playWhenReady = false;
        setState(Player.STATE_IDLE);
    }

    /** Whether play is requested (getPlayWhenReady). */
    public boolean j0() {
        return playWhenReady;
    }

    public void V(boolean play) {
        if (playWhenReady != play) {
            playWhenReady = play;
            for (Player.Listener listener : new ArrayList<>(n.list)) {
                listener.onIsPlayingChanged(m());
            }
        }
    }

    /** Whether it is playing: play requested and ready. */
    public boolean m() {
        return playWhenReady && playbackState == Player.STATE_READY;
    }

    public long O0() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** What the media's length would be once decoded; the stand-in learns it from its caller. */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /** seekTo: positions before the start go to 0, and past a known duration to its end. */
    public void l1(long positionMs, int mediaItemIndex, boolean repeat) {
        long clamped = Math.max(0L, positionMs);
        position = duration == TIME_UNSET ? clamped : Math.min(clamped, duration);
    }

    public int n0() {
        return 0;
    }

    public int W0() {
        return audioSessionId;
    }

    public void p1(a_2 source) {
        mediaSource = source;
        position = 0;
        duration = TIME_UNSET;
        U = null;
        audioFormat = null;
        setState(Player.STATE_IDLE);
    }

    /** prepare: with a media source the player is ready. */
    public void a() {
        if (mediaSource != null) {
            setState(Player.STATE_READY);
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public f0 getCurrentMediaItem() {
        return mediaSource == null ? null : mediaSource.mediaItem;
    }

    public a_2 getMediaSource() {
        return mediaSource;
    }

    /** The tracks of the playing media. */
    public m1_2 h0() {
        return tracks;
    }

    /** What a decoder would report of the media's tracks; the listeners are told. */
    public void setTracks(m1_2 tracks) {
        this.tracks = tracks;
        for (Player.Listener listener : new ArrayList<>(n.list)) {
            listener.onTracksChanged(tracks);
        }
    }

    /** Selects one track of a type, or with no group lets the player choose (auto). */
    public void selectTrack(int type, l1_2 group, int trackIndex) {
        for (l1_2 g : tracks.a) {
            if (g.b.c == type) {
                java.util.Arrays.fill(g.e, false);
            }
        }
        if (group != null) {
            group.e[trackIndex] = true;
        }
    }

    public k1_2 F0() {
        return parameters;
    }

    public void M(k1_2 parameters) {
        this.parameters = parameters;
    }

    /** Re-applies the video scaling after a resize; there is no video to scale here. */
    public void t1() {
    }

    /** What a failing load would report; the player stops and the listeners are told. */
    public void reportError(Exception error) {
        setState(Player.STATE_IDLE);
        for (Player.Listener listener : new ArrayList<>(n.list)) {
            listener.onPlayerError(error);
        }
    }

    /** verifyApplicationThread; the stand-in runs on one thread. */
    public void z1() {
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.Listener listener : new ArrayList<>(n.list)) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }
}
