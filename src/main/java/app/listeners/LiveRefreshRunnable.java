/*
 * Updates the resolution label, then reposts itself on the activity's main handler 30 seconds
 * later, so it repeats until it is removed from that handler.
 */
package app.listeners;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Mode 28: the live player's refresh loop: the resolution label and the clock, every 30 s while
 * the screen shows.
 */
public final class LiveRefreshRunnable implements Runnable {

    public final ExoPlayerLiveActivity activity;
    public final int mode;

    public LiveRefreshRunnable(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.updateResolution();
        // Each run schedules exactly one next run, so only one post is ever pending at a time.
        activity.mainHandler.postDelayed(this, 30_000L);
    }
}
