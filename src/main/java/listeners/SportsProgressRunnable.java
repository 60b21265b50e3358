/*
 * Runs the Sports home's automatic update for one kind: mode 2 starts the live download, and every
 * other mode starts the series download.
 */
package listeners;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * The Sports home's auto update: 2 downloads live TV, 3 series.
 */
public final class SportsProgressRunnable implements Runnable {

    public final SportsActivity activity;
    public final int mode;

    public SportsProgressRunnable(SportsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        SportsLongClickListener.refresh(activity, mode == 2 ? 0 : 2);
    }
}
