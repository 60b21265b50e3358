/*
 * Deferred Runnable holding a Christmas home and a mode until a handler runs it.
 */
package dashboard;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * The Christmas home's auto update: 2 downloads live TV, 3 series.
 */
public final class ActivityRunnable implements Runnable {

    public final ChristmasActivity activity;
    public final int mode;

    public ActivityRunnable(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 2 maps to kind 0; every other mode, 3 included, maps to kind 2.
        ActivityLongClickListener.refresh(activity, mode == 2 ? 0 : 2);
    }
}
