/*
 * Runs one step of the movies screen chosen by mode, usually posted to the main looper. The list
 * step refills the shared categories list in place, builds a new OrderPanel over it, picks the
 * starting row and asks the activity to refresh. Step 1 reapplies selectedCategory, and step 0
 * resets paging and fetches page 1.
 */
package listeners;

import android.view.View;

import com.diamond.tv.player.R;

import java.util.ArrayList;
import java.util.Collections;

import items.CategoryItem;

import lantevik.streambox.activity.MovieActivity;

import list.OrderPanel;

import storage.PrefsStore;

/**
 * Posted steps of the movies screen. 2: the category list (the four fixed entries, then the stored
 * categories, reversed when cat_reverse is on) and the first choice: the cat_id asked for, else
 * the first stored category. 1: the chosen category is shown. 0: its first page loads.
 */
public final class DelayedTask implements Runnable {

    public final MovieActivity activity;
    public final int mode;

    public DelayedTask(MovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        MovieActivity a = activity;
        switch (mode) {
            case 0:
                // Paging restarts at page 1 with endReached cleared, so ClickListener's next-page
                // guard lets taps through again.
                a.countLocalMovies();
                a.page = 1;
                a.endReached = false;
                a.loadMovies();
                break;
            case 1:
                a.selectCategory(a.selectedCategory);
                break;
            default:
                PrefsStore store = new PrefsStore(a);
                ArrayList<CategoryItem> stored = store.getCategories("movie");
                // Only the stored categories are reversed, so the four fixed entries always stay
                // on top.
                if (store.isCategoryReverse()) {
                    Collections.reverse(stored);
                }
                // Cleared and refilled rather than replaced, because the same list object is
                // handed to the new OrderPanel and stays on the activity.
                a.categories.clear();
                a.categories.add(new CategoryItem("01", a.getString(R.string.favourite)));
                a.categories.add(new CategoryItem("02", a.getString(R.string.recently)));
                a.categories.add(new CategoryItem("03", a.getString(R.string.recently_add)));
                a.categories.add(new CategoryItem("04", a.getString(R.string.ai_recommend)));
                a.categories.addAll(stored);
                a.catProgressBar.setVisibility(View.GONE);
                a.categorySelector = new OrderPanel(a, a.catRecyclerView, a.categories);
                // The four fixed entries make the size at least 4, so the default is index 4, the
                // first stored category, or index 3 when nothing is stored.
                int first = Math.min(4, a.categories.size() - 1);
                // With no break, the last entry whose id equals categoryId wins, and an unmatched
                // or null categoryId keeps the default.
                for (int i = 0; i < a.categories.size(); i++) {
                    if (a.categories.get(i).id.equals(a.categoryId)) {
                        first = i;
                    }
                }
                // Only the wanted position is set here; refreshCategory then acts on it.
                a.selectedCategory = first;
                a.refreshCategory();
                break;
        }
    }
}
