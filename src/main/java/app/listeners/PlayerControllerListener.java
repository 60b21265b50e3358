/*
 * Follows the player controller's visibility. Each change is recorded on the activity, and unless
 * the screen is locked the toolbar takes the same visibility. Skip-next follows it only while
 * episodes play and there is an episode after AppConfig.episodePosition. Picking from the episode
 * list sets that position, closes the list and restarts playback.
 */
package app.listeners;

import android.view.View;

import androidx.media3.ui.PlayerView;

import app.ui.listener.SelectHandler;

import config.AppConfig;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * The VOD player's controller: its toolbar and the skip-next button follow the controller's
 * visibility, skip-next only for an episode with a next one; an episode picked in the list plays.
 */
public final class PlayerControllerListener implements PlayerView.ControllerVisibilityListener, SelectHandler {

    public final ExoPlayerActivity activity;

    public PlayerControllerListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        activity.controllerVisible = visibility == View.VISIBLE;
        // controllerVisible is stored before the lock check, so it stays accurate even while the
        // locked screen leaves the toolbar as it is.
        if (activity.isLocked) {
            return;
        }
        activity.toolbarView.setVisibility(visibility);
        // For example at position 4 of 5 episodes, 4 < 4 is false and skip-next stays gone.
        boolean hasNext = "episodes".equals(activity.playerType)
                && AppConfig.episodePosition < AppConfig.episodes.size() - 1;
        activity.skipNextLayout.setVisibility(hasNext ? visibility : View.GONE);
    }

    /** The episode at this position of the list was picked. */
    @Override
    public void onSelect(int position) {
        AppConfig.episodePosition = position;
        activity.toggleEpisodeDialog(false);
        activity.startPlayback();
    }
}
