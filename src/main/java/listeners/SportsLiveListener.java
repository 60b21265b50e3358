/*
 * Acts as the Sports home's HomeLoad for the live download or the account check, passing kind 0 or
 * -1 to the base class, and reports each finished download to the home.
 */
package listeners;

import components.HomeLoad;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * The Sports home's live download (mode 0) and the account check (mode 1).
 */
public final class SportsLiveListener extends HomeLoad {

    public final SportsActivity activity;
    public final int mode;

    public SportsLiveListener(SportsActivity activity, int mode) {
        // Mode 1 becomes -1 and every other mode becomes 0.
        super(activity, mode == 1 ? -1 : 0);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        // Hands the finished download's date key to the home's date status.
        activity.updateDateStatus(false, dateKey, true);
    }
}
