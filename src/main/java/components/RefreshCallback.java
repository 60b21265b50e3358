/*
 * Doubles the mode to get HomeLoad's kind, so mode 0 becomes kind 0 (live) and mode 1 becomes kind
 * 2 (series); a finished download's date goes to updateDateViews.
 */
package components;

import lantevik.streambox.activity.ui.VUIActivity;

/**
 * The VUI home's live (mode 0) and series (mode 1) downloads.
 */
public final class RefreshCallback extends HomeLoad {

    public final VUIActivity activity;
    public final int mode;

    public RefreshCallback(VUIActivity activity, int mode) {
        super(activity, mode * 2);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateDateViews(Boolean.FALSE, dateKey, Boolean.TRUE);
    }
}
