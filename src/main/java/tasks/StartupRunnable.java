/*
 * Chooses which home's check to run by mode and runs it on the thread it was posted to.
 */
package tasks;

import android.app.Activity;

import lantevik.streambox.activity.ui.HalloweenActivity;
import lantevik.streambox.activity.ui.SportsActivity;

/**
 * Posted 600 ms after a home opens: with no live data yet, the home's alert offers the download.
 * Mode 10 the Sports home, 6 the Halloween home.
 */
public final class StartupRunnable implements Runnable {

    public final Activity activity;
    public final int mode;

    public StartupRunnable(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only mode 10 selects SportsActivity; every other mode casts to HalloweenActivity, so the
        // activity passed in must match the mode or the cast throws.
        if (mode == 10) {
            ((SportsActivity) activity).hasCachedTvData();
        } else {
            ((HalloweenActivity) activity).hasTvData();
        }
    }
}
