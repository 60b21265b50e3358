/*
 * Sets the movie grid's span sizes: every position inside the activity's movies list takes one
 * column, and any position past it takes the whole row.
 */
package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import lantevik.streambox.activity.MovieActivity;

/**
 * In the movies grid each movie takes one column and the load-more footer the whole row.
 */
public final class SpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final MovieActivity activity;
    public final GridLayoutManager layoutManager;
    public final int mode;

    public SpanLookup(MovieActivity activity, GridLayoutManager layoutManager, int mode) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.mode = mode;
    }

    @Override
    public int getSpanSize(int position) {
        // Read at each call, so the sizes follow the list as pages are added. With 45 movies and 4
        // columns, positions 0 to 44 take 1 and position 45 takes 4.
        return position < activity.movies.size() ? 1 : layoutManager.getSpanCount();
    }
}
