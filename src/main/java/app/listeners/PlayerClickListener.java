/*
 * Maps each VOD player button to one ExoPlayerActivity action, chosen by the mode fixed at
 * construction. This class only dispatches; the activity holds the state that each action changes.
 * Modes 11, 12 and any number not listed hide the media info panel, and 6 and 7 both finish the
 * player.
 */
package app.listeners;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Buttons of the VOD player. 0 closes the episode list, 1 shows the lock overlay again, 2 locks and
 * 3 unlocks the screen, 4 cycles the resize mode (fit, fill, zoom), 5 opens the media info,
 * 6 and 7 close the player, 8 plays the next episode, 9 opens the episode list, 10 enters
 * picture-in-picture, 11 and 12 close the media info.
 */
public final class PlayerClickListener implements View.OnClickListener {

    public final int mode;
    public final ExoPlayerActivity activity;

    public PlayerClickListener(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // 0 and 9 share toggleEpisodeDialog: false hides the list and true shows it.
                activity.toggleEpisodeDialog(false);
                break;
            case 1:
                activity.showLockOverlay();
                break;
            case 2:
                // 2 and 3 differ only in the flag passed to setScreenLocked.
                activity.setScreenLocked(true);
                break;
            case 3:
                activity.setScreenLocked(false);
                break;
            case 4:
                // Cycles fit, fill, zoom, then back to fit; any other current mode, such as fixed
                // width, goes to fit.
                int resize = activity.playerView.getResizeMode();
                activity.playerView.setResizeMode(resize == AspectRatioFrameLayout.RESIZE_MODE_FIT ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                        : resize == AspectRatioFrameLayout.RESIZE_MODE_FILL ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case 5:
                activity.toggleInfoPanel(true);
                break;
            case 6:
            case 7:
                activity.finish();
                break;
            case 8:
                activity.playNextEpisode();
                break;
            case 9:
                activity.toggleEpisodeDialog(true);
                break;
            case 10:
                activity.enterPictureInPicture();
                break;
            // Catches 11, 12 and any unlisted number, all of which close the info panel.
            default:
                activity.toggleInfoPanel(false);
                break;
        }
    }
}
