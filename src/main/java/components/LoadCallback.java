/*
 * Maps mode 0 to HomeLoad's kind -1 and every other mode, not just 1, to kind 1, and shows a
 * finished download's date through updateDateViews.
 */
package components;

import lantevik.streambox.activity.ui.VUIActivity;

/**
 * The VUI home's loads. Mode 0: the account check. Mode 1: the movies
 * download.
 */
public final class LoadCallback extends HomeLoad {

    public final VUIActivity activity;
    public final int mode;

    public LoadCallback(VUIActivity activity, int mode) {
        super(activity, mode == 0 ? -1 : 1);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected void downloaded(String dateKey) {
        activity.updateDateViews(Boolean.FALSE, dateKey, Boolean.TRUE);
    }
}
