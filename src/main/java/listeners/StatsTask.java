/*
 * Passes its mode to ActivityTask together with the Sports home.
 */
package listeners;

import components.ActivityTask;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * Mode 5: the Sports home's stored totals.
 */
public final class StatsTask extends ActivityTask {

    public StatsTask(SportsActivity activity, int mode) {
        super(activity, mode);
    }
}
