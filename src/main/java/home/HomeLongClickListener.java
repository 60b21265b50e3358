/*
 * Long-press handler plus a static helper that maps a kind number to one of the Halloween home's
 * download methods; the click handler and auto update call it too.
 */
package home;

import android.view.View;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * A long press on the Halloween home's live (0), movies (1) or series (2) tile downloads that kind.
 */
public final class HomeLongClickListener implements View.OnLongClickListener {

    public final HalloweenActivity activity;
    public final int mode;

    public HomeLongClickListener(HalloweenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        refresh(activity, mode);
        // Returning true consumes the long press so no ordinary click follows.
        return true;
    }

    /** Downloads one kind (0 live, 1 movies, 2 series) on the Halloween home. */
    public static void refresh(HalloweenActivity home, int kind) {
        switch (kind) {
            case 0 -> home.refreshLiveTv();
            case 1 -> home.refreshMovies();
            // Any kind other than 0 or 1, not just 2, downloads series.
            default -> home.refreshSerials();
        }
    }
}
