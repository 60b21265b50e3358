/*
 * Scrolls the movie screen's list straight to the given position when run, for callers that post
 * it until the list's rows exist.
 */
package listeners;

import lantevik.streambox.activity.MovieActivity;

/**
 * Scrolls the movies list to a position once its rows are known.
 */
public final class ScrollTask implements Runnable {

    public final MovieActivity activity;
    public final int position;
    public final int mode;

    public ScrollTask(MovieActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The position is used as given; RecyclerView scrollToPosition on an index past the
        // adapter's items does not scroll to a row.
        activity.moviesRecyclerView.scrollToPosition(position);
    }
}
