/*
 * Starts one kind's download on the Christmas home from a long press; the static refresh is also
 * used by the renew taps.
 */
package dashboard;

import android.view.View;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * A long press on the Christmas home's live (0), movies (1) or series (2) tile downloads that kind.
 */
public final class ActivityLongClickListener implements View.OnLongClickListener {

    public final ChristmasActivity activity;
    public final int mode;

    public ActivityLongClickListener(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        refresh(activity, mode);
        // Returning true consumes the long press, so no click follows it; unlike the renew taps,
        // this path shows no progress bar.
        return true;
    }

    /** Downloads one kind (0 live, 1 movies, 2 series) on the Christmas home. */
    public static void refresh(ChristmasActivity home, int kind) {
        switch (kind) {
            case 0 -> home.refreshLiveTv();
            case 1 -> home.refreshMovies();
            // Any kind other than 0 or 1 downloads series.
            default -> home.refreshSeries();
        }
    }
}
