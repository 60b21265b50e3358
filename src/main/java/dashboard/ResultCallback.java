/*
 * HomeLoad subclass bound to the Christmas home; its downloaded hook passes the date key on to
 * updateDateStatus.
 */
package dashboard;

import components.HomeLoad;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * The Christmas home's account check (mode 0) and movies download (mode 1).
 */
public final class ResultCallback extends HomeLoad {

    public final ChristmasActivity activity;
    public final int mode;

    public ResultCallback(ChristmasActivity activity, int mode) {
        // Mode 0 passes -1 to HomeLoad; mode 1, or any other mode, passes 1.
        super(activity, mode == 0 ? -1 : 1);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateDateStatus(false, dateKey, true);
    }
}
