/*
 * Serves the movies screen as its activity-result callback, card select handler and category reset
 * handler at once. Card taps launch the details screen through the activity's resultLauncher, so
 * its return arrives in onActivityResult, where lists that can change there are reloaded. The PIN
 * outcome either shows the wanted category or restores the previous one.
 */
package listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import app.ui.listener.ResetHandler;
import app.ui.listener.SelectHandler;

import lantevik.streambox.activity.MovieActivity;

/**
 * Callbacks of the movies screen. 0: back from a movie's details, a favourites or recently watched
 * list loads again. 2: a card was tapped, its details open. 3: the PIN of a protected category:
 * right, the category shows; wrong or cancelled, the list stays as it was. 4: its ads.
 */
public final class ItemListener implements ActivityResultCallback<ActivityResult>, SelectHandler, ResetHandler {

    public final MovieActivity activity;
    public final int mode;

    public ItemListener(MovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only filter types 1 and 2 reload; every other list keeps its contents.
        if (activity.filterType == 1 || activity.filterType == 2) {
            activity.selectCategory(activity.selectedCategory);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSelect(int position) {
        // position indexes activity.movies, so it must line up with the list the adapter shows.
        activity.resultLauncher.launch(OnItemClickListener.movieDetails(activity, activity.movies.get(position)));
    }

    public void onPinChecked(boolean correct) {
        if (correct) {
            // Posting with zero delay runs step 1 on the main looper after the current callback
            // returns, not inside it.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(activity, 1), 0L);
        } else {
            Toasty.makeText(activity, activity.getString(R.string.err_wrong_pin), 0);
            onReset();
        }
    }

    /** The chosen category goes back to the one the list shows. */
    @Override
    public void onReset() {
        activity.selectedCategory = activity.categorySelector.current;
        activity.categorySelector.select(activity.categorySelector.current);
    }
}
