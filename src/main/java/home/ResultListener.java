/*
 * HomeLoad subclass for the Halloween home; like LoadListener, its downloaded hook forwards the
 * date key to updateLastUpdated.
 */
package home;

import components.HomeLoad;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * The Halloween home's account check (mode 0) and movies download (mode 1).
 */
public final class ResultListener extends HomeLoad {

    public final HalloweenActivity activity;
    public final int mode;

    public ResultListener(HalloweenActivity activity, int mode) {
        // Mode 0 gives HomeLoad -1; any other mode gives 1.
        super(activity, mode == 0 ? -1 : 1);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateLastUpdated(false, dateKey, true);
    }
}
