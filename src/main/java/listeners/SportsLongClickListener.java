/*
 * Starts a download of one content kind from a long press, and provides the static refresh used by
 * the other Sports listeners to start downloads the same way.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * A long press on the Sports home's live (0), movies (1) or series (2) tile downloads that kind.
 */
public final class SportsLongClickListener implements View.OnLongClickListener {

    public final SportsActivity activity;
    public final int mode;

    public SportsLongClickListener(SportsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        refresh(activity, mode);
        // Returning true consumes the long press, so Android does not also fire a click.
        return true;
    }

    /** Downloads one kind (0 live, 1 movies, 2 series) on the Sports home. */
    public static void refresh(SportsActivity home, int kind) {
        switch (kind) {
            case 0 -> home.loadLiveTv();
            case 1 -> home.loadMovies();
            // Any kind other than 0 and 1 loads series.
            default -> home.loadSerials();
        }
    }
}
