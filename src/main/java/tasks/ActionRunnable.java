/*
 * Runs as the last step of a scale animation on the live player's lock overlay: it puts the
 * content back to full scale and then hands control to the chained runnable.
 */
package tasks;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Mode 6: the end of the live player's unlock pulse: the lock content returns to its size, then
 * the waiting step runs.
 */
public final class ActionRunnable implements Runnable {

    public final int mode;
    public final ExoPlayerLiveActivity activity;
    public final Runnable next;

    public ActionRunnable(int mode, ExoPlayerLiveActivity activity, Runnable next) {
        this.mode = mode;
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void run() {
        // Scale returns to 1 before next runs, so whatever the chained step does sees the overlay
        // at its normal size.
        activity.lockOverlayContent.setScaleX(1f);
        activity.lockOverlayContent.setScaleY(1f);
        next.run();
    }
}
