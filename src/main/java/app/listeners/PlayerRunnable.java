/*
 * Lets the VOD player post one of two actions to a handler: mode 0 calls startPlayback, and every
 * other mode, not only 3, hides the lock overlay.
 */
package app.listeners;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Posted work of the VOD player: mode 0 starts playback, mode 3 hides the lock overlay's content.
 */
public final class PlayerRunnable implements Runnable {

    public final ExoPlayerActivity activity;
    public final int mode;

    public PlayerRunnable(ExoPlayerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.startPlayback();
        } else {
            activity.hideLockOverlay();
        }
    }
}
