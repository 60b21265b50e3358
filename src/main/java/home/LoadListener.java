/*
 * HomeLoad subclass for the Halloween home whose downloaded hook passes the date key to
 * updateLastUpdated.
 */
package home;

import components.HomeLoad;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * The Halloween home's live (mode 0) and series (mode 1) downloads.
 */
public final class LoadListener extends HomeLoad {

    public final HalloweenActivity activity;
    public final int mode;

    public LoadListener(HalloweenActivity activity, int mode) {
        // mode * 2 gives HomeLoad 0 for mode 0 and 2 for mode 1.
        super(activity, mode * 2);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateLastUpdated(false, dateKey, true);
    }
}
