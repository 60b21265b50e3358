package components;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.ui.VUIActivity;

/**
 * The VUI home's live (mode 0) and series (mode 1) downloads: the bar shows while it runs, then the
 * date and totals update and the overlay goes, or the server error shows.
 */
public final class RefreshCallback implements ListLoadListener {

    public final VUIActivity activity;
    public final int mode;

    public RefreshCallback(VUIActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        LoadCallback.started(activity, mode * 2);
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        LoadCallback.ended(activity, mode * 2, success);
        if (success.equals("1")) {
            activity.updateDateViews(Boolean.FALSE, LoadCallback.DATES[mode * 2], Boolean.TRUE);
        }
    }
}
