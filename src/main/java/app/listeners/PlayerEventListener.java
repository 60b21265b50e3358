package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.media3.common.Player;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * The VOD player's state: the spinner shows while buffering; at the end of an episode the next one
 * plays when autoplay is on.
 */
public final class PlayerEventListener implements Player.Listener {

    public final ExoPlayerActivity activity;
    public final int mode;

    public PlayerEventListener(ExoPlayerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        activity.progressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        if (playbackState == Player.STATE_ENDED && "episodes".equals(activity.playerType)
                && ((SharedPreferences) activity.settings.sharedPreferences).getBoolean("is_autoplay_epg", false)) {
            activity.playNextEpisode();
        }
    }
}
