/*
 * Reacts after each edit of a search field: mode 6 reloads the series of a SeriesActivity target,
 * and any other mode passes the whole text to a CategoryAdapter target's filter. The two earlier
 * callbacks stay empty because only the finished text is used.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import lantevik.streambox.activity.SeriesActivity;

import list.CategoryAdapter;

/**
 * As one types in a search field: 6 filters the series list, 7 the category list.
 */
public final class SearchTextWatcher implements TextWatcher {

    /**
     * Must be the type its mode casts to, or afterTextChanged throws ClassCastException on the
     * first keystroke.
     */
    public final Object target;
    public final int mode;

    public SearchTextWatcher(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (mode == 6) {
            ((SeriesActivity) target).loadSeries();
        } else {
            ((CategoryAdapter) target).filter(text.toString());
        }
    }
}
