/*
 * Runs one search-screen button by its mode: 0 finishes the activity, and every other value, not
 * only 1, runs performSearch.
 */
package listener;

import android.view.View;

import lantevik.streambox.activity.SearchActivity;

/**
 * Buttons of the search screen: 0 closes it, 1 searches.
 */
public final class ClickHandler implements View.OnClickListener {

    public final SearchActivity activity;
    /**
     * Fixed at construction, so each button gets its own instance.
     */
    public final int mode;

    public ClickHandler(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
        } else {
            activity.performSearch();
        }
    }
}
