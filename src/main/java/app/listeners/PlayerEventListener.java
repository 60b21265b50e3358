/*
 * Reacts to player callbacks for either player, with mode deciding the cast: 1 means
 * ExoPlayerLiveActivity, and any other value means ExoPlayerActivity for state changes. The track
 * and error callbacks act only in mode 1.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;

import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * The players' state. Mode 0, the VOD player: the spinner shows while buffering; at the end of an
 * episode the next one plays when autoplay is on. Mode 1, the live player: the spinner and the
 * resolution follow the state, the subtitle and track buttons show for the tracks there are, and
 * an error swaps previous and next for the reset button.
 */
public final class PlayerEventListener implements Player.Listener {

    public final Activity activity;
    public final int mode;

    public PlayerEventListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Every state other than buffering, including ready, ended and idle, hides the spinner.
        int spinner = playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE;
        if (mode == 1) {
            ExoPlayerLiveActivity live = (ExoPlayerLiveActivity) activity;
            live.progressBar.setVisibility(spinner);
            live.updateResolution();
            return;
        }
        ExoPlayerActivity vod = (ExoPlayerActivity) activity;
        vod.progressBar.setVisibility(spinner);
        // Autoplay needs an episode playlist and the is_autoplay_epg preference, which is off by
        // default; a movie just stops at its end.
        if (playbackState == Player.STATE_ENDED && "episodes".equals(vod.playerType)
                && vod.settings.sharedPreferences.getBoolean("is_autoplay_epg", false)) {
            vod.playNextEpisode();
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        if (mode == 1) {
            // Indexed by track type and sized for types 0 to 3, which covers default, audio, video
            // and text; a flag becomes true when any group of that type exists.
            boolean[] has = new boolean[4];
            for (Tracks.Group group : tracks.groups) {
                has[group.mediaTrackGroup.type] = true;
            }
            ((ExoPlayerLiveActivity) activity).updateControlsVisibility(has[C.TRACK_TYPE_TEXT],
                    has[C.TRACK_TYPE_VIDEO], has[C.TRACK_TYPE_AUDIO]);
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        // Only the live player reacts: the spinner goes away and the reset button takes the place
        // of previous and next, which nothing here shows again.
        if (mode == 1) {
            ExoPlayerLiveActivity live = (ExoPlayerLiveActivity) activity;
            live.progressBar.setVisibility(View.GONE);
            live.previousButton.setVisibility(View.GONE);
            live.nextButton.setVisibility(View.GONE);
            live.resetButton.setVisibility(View.VISIBLE);
        }
    }
}
