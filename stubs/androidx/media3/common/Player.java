// Stand-in for Media3's Player (androidx.media3.common.Player): its playback states and listener.
package androidx.media3.common;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        /**
         * Media3 passes a PlaybackException here, but this stub takes any Exception.
         */
        default void onPlayerError(Exception error) {
        }
    }
}
