/*
 * Runs player volume presses along two paths. At the top of the media volume, a raise press adds a
 * loudness boost step. Otherwise a press moves the media volume, or, when lowering, removes boost
 * first. The boost level and the LoudnessEnhancer are kept on the CustomPlayerView, and setBoost
 * keeps the enhancer's gain and enabled state in step with that level.
 */
package control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;

import lantevik.streambox.utils.player.CustomPlayerView;

/**
 * Volume steps of the players: the media volume, and past its maximum a loudness boost of up to
 * ten steps.
 */
public final class VolumeControl {

    public static final int MAX_BOOST = 10;
    /** Gain per boost step, in millibels. */
    public static final int BOOST_STEP_MB = 200;

    private VolumeControl() {
    }

    /** The media volume now, or its maximum. */
    public static int getVolume(Context context, boolean max, AudioManager audioManager) {
        return max ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** At the maximum volume: a first press raises the boost one step. */
    public static void raiseBoost(CustomPlayerView playerView, LoudnessEnhancer enhancer, boolean raise, boolean firstPress,
                         int maxVolume) {
        // A lowering press, a press that is not a first press, or a boost already at ten leaves
        // the level unchanged but still refreshes the volume display.
        if (raise && firstPress && playerView.boostLevel < MAX_BOOST) {
            playerView.enhancer = enhancer;
            setBoost(playerView, playerView.boostLevel + 1);
        }
        playerView.showVolume(maxVolume, playerView.boostLevel);
    }

    /** Below the maximum, or going down: a lower press takes the boost off first, then the volume steps by one. */
    public static void stepVolume(Activity activity, AudioManager audioManager, CustomPlayerView playerView, boolean raise,
                         int currentVolume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (!raise && playerView.boostLevel > 0) {
            setBoost(playerView, playerView.boostLevel - 1);
            playerView.showVolume(max, playerView.boostLevel);
            return;
        }
        // Clamped to 0..max: with a max of 15, raising from 15 stays at 15 and lowering from 0
        // stays at 0.
        int volume = Math.max(0, Math.min(max, currentVolume + (raise ? 1 : -1)));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        playerView.showVolume(volume, 0);
    }

    private static void setBoost(CustomPlayerView playerView, int level) {
        playerView.boostLevel = level;
        if (playerView.enhancer != null) {
            // The gain is level times 200 mB, so level 3 gives 600 mB (6 dB); level 0 also
            // disables the enhancer.
            playerView.enhancer.setTargetGain(level * BOOST_STEP_MB);
            playerView.enhancer.setEnabled(level > 0);
        }
    }
}
