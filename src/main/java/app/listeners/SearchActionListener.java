/*
 * On a search field's action key, mode 8 reloads the SeriesActivity's series. Every mode then
 * hides the keyboard through MultiTypeHolder and returns true, so the action counts as handled.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import lantevik.streambox.activity.SeriesActivity;

/**
 * The search key of a list's search field: 8 filters the series list again, 9 (the categories
 * page, which filters as one types) only closes the keyboard.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {

    /**
     * Cast to SeriesActivity only in mode 8; other modes never read it.
     */
    public final Object target;
    public final int mode;

    public SearchActionListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (mode == 8) {
            ((SeriesActivity) target).loadSeries();
        }
        new MultiTypeHolder(view, 30).hideKeyboard();
        return true;
    }
}
