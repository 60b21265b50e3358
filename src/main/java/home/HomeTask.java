/*
 * ActivityTask subclass for the Halloween home that only forwards activity and mode to its parent.
 */
package home;

import components.ActivityTask;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * Mode 1: the Halloween home's stored totals.
 */
public final class HomeTask extends ActivityTask {

    public HomeTask(HalloweenActivity activity, int mode) {
        super(activity, mode);
    }
}
