/*
 * Thin ActivityTask for the Christmas home; the constructor hands activity and mode straight to
 * ActivityTask and adds nothing else.
 */
package dashboard;

import components.ActivityTask;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * Mode 0: the Christmas home's stored totals.
 */
public final class StatusUpdater extends ActivityTask {

    public StatusUpdater(ChristmasActivity activity, int mode) {
        super(activity, mode);
    }
}
