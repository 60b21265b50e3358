/*
 * Runnable that carries a Christmas home and a mode and, when run, calls one of two activity
 * methods chosen by the mode.
 */
package dashboard;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * Posted after the Christmas home opens: 0 sets the snowfall as switch_snow_fall says; 1, with no
 * live data yet, shows the alert that offers the download.
 */
public final class DelayedTask implements Runnable {

    public final ChristmasActivity activity;
    public final int mode;

    public DelayedTask(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only 0 selects the snowfall; every other mode, not just 1, goes to hasTvData.
        if (mode == 0) {
            activity.refreshSnowfall();
        } else {
            activity.hasTvData();
        }
    }
}
