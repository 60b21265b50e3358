/*
 * The Christmas home's version of HomeLoad: the mode is doubled into the kind, 0 for live and 2
 * for series, and a finished download's date key goes to updateDateStatus.
 */
package dashboard;

import components.HomeLoad;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * The Christmas home's live (mode 0) and series (mode 1) downloads.
 */
public final class ActivityCallback extends HomeLoad {

    public final ChristmasActivity activity;
    public final int mode;

    public ActivityCallback(ChristmasActivity activity, int mode) {
        super(activity, mode * 2);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateDateStatus(false, dateKey, true);
    }
}
