/*
 * Runnable holding the Halloween home and a mode; run starts one download through
 * HomeLongClickListener.refresh.
 */
package home;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * The Halloween home's auto update: 2 downloads live TV, 3 series.
 */
public final class HomeRunnable implements Runnable {

    public final HalloweenActivity activity;
    public final int mode;

    public HomeRunnable(HalloweenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 2 gives kind 0 (live); any other mode gives kind 2 (series).
        HomeLongClickListener.refresh(activity, mode == 2 ? 0 : 2);
    }
}
