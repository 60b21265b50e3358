/*
 * Starts the search screen's performSearch from the text field's editor actions.
 */
package listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import lantevik.streambox.activity.SearchActivity;

/**
 * The search field: the keyboard's search or done key, or enter, searches.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final SearchActivity activity;
    public final int mode;

    public EditorActionHandler(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter counts only on key down, so one press does not search twice on down and up; IME
        // actions often pass a null event, hence the null check first.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            activity.performSearch();
            // Returning true consumes the action so the keyboard's default handling is skipped,
            // while false leaves every other action to the system.
            return true;
        }
        return false;
    }
}
