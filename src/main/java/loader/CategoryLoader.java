/*
 * Reads one kind's stored categories off the main thread through ListTask and hands the list to
 * the callback. The store's cat_reverse setting, read each time, decides whether the order is
 * flipped.
 */
package loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import interfaces.ListLoadListener;

import items.CategoryItem;

import storage.PrefsStore;

import tasks.ListTask;

/**
 * Reads the stored categories of one kind ("live", "movie", "series"), reversed when cat_reverse is on.
 */
public final class CategoryLoader extends ListTask<ArrayList<CategoryItem>> {

    public final Context context;
    public final String kind;

    public CategoryLoader(Context context, String kind, ListLoadListener callback) {
        super(callback);
        this.context = context;
        this.kind = kind;
    }

    @Override
    protected ArrayList<CategoryItem> doInBackground() {
        // A fresh store is made for each run, so a changed setting applies the next time
        // categories load.
        PrefsStore store = new PrefsStore(context);
        ArrayList<CategoryItem> categories = store.getCategories(kind);
        if (store.isCategoryReverse()) {
            // Reverses the list the store returned in place; an empty list stays empty.
            Collections.reverse(categories);
        }
        return categories;
    }
}
