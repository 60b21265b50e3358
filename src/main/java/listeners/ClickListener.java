/*
 * Runs the movies screen's buttons by mode. The order dialog and the category reverse both persist
 * through PrefsStore, and reversing rebuilds the category list at once by running DelayedTask's
 * list step inline. The last mode is paging, which shares the loading and endReached flags on the
 * activity with DelayedTask and LoaderCallback.
 */
package listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.diamond.tv.player.R;

import app.ui.listener.IndexedClickListener;
import app.ui.listener.OrderToggleListener;
import app.ui.listener.SharedState;

import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.SearchActivity;

import storage.PrefsStore;

/**
 * Buttons of the movies screen. 0 opens the order dialog (movie_order: default or reversed), 1 the
 * search, 2 reverses the category list, 3 closes the screen, 4 loads the next page.
 */
public final class ClickListener implements View.OnClickListener {

    public final MovieActivity activity;
    public final int mode;

    public ClickListener(MovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        MovieActivity a = activity;
        switch (mode) {
            case 0:
                PrefsStore prefs = new PrefsStore(a);
                // Copies the saved movie_order, false when unset, into the shared flag before the
                // dialog is built.
                SharedState.flag = prefs.sharedPreferences.getBoolean("movie_order", false);
                // Only one dialog is held in SharedState, so the earlier one is dismissed before
                // its reference is replaced; otherwise it would stay on screen with no reference
                // left.
                SharedState.dismissDialog();
                SharedState.dialog = new Dialog(a);
                SharedState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                SharedState.dialog.setContentView(R.layout.dialog_order);
                SharedState.dialog.findViewById(R.id.tv_order_reverse).setOnClickListener(new IndexedClickListener(14));
                SharedState.dialog.findViewById(R.id.tv_order_default).setOnClickListener(new IndexedClickListener(16));
                // Save and reset get the same prefs and current category selector and differ only
                // in the last argument, 1 and 0.
                SharedState.dialog.findViewById(R.id.tv_order_save).setOnClickListener(new OrderToggleListener(2, prefs, a.categorySelector, 1));
                SharedState.dialog.findViewById(R.id.tv_order_reset).setOnClickListener(new OrderToggleListener(2, prefs, a.categorySelector, 0));
                SharedState.dialog.show();
                break;
            case 1:
                // Playlist pages open the search with page MoviePlaylist, all others with Movie.
                a.startActivity(new Intent(a, SearchActivity.class).putExtra("page", a.pageType.equals("playlist") ? "MoviePlaylist" : "Movie"));
                break;
            case 2:
                PrefsStore store = new PrefsStore(a);
                // Flips the stored flag, then runs the list step synchronously so the new order
                // shows at once; that step builds a fresh OrderPanel over the rebuilt list.
                store.putBoolean("cat_reverse", !store.isCategoryReverse());
                new DelayedTask(a, 2).run();
                break;
            case 3:
                a.finish();
                break;
            default:
                // Ignored while a page is loading or after the last page. loading is set before
                // loadMovies so a second tap is refused, and LoaderCallback later calls
                // updateAdapterState(false) to undo the true set here.
                if (!a.loading && !a.endReached) {
                    a.loading = true;
                    a.pendingScroll = true;
                    a.updateAdapterState(true);
                    a.loadMovies();
                }
                break;
        }
    }
}
