package loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import interfaces.ListLoadListener;

import items.CategoryItem;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Reads the stored categories of one kind ("live", "movie", "series"), reversed when cat_reverse is on.
 */
public final class CategoryLoader extends ExecutorTask<ArrayList<CategoryItem>> {

    public final Context context;
    public final String kind;
    public final ListLoadListener callback;

    public CategoryLoader(Context context, String kind, ListLoadListener callback) {
        this.context = context;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<CategoryItem> doInBackground() {
        PrefsStore store = new PrefsStore(context);
        ArrayList<CategoryItem> categories = store.getCategories(kind);
        if (store.isCategoryReverse()) {
            Collections.reverse(categories);
        }
        return categories;
    }

    @Override
    protected void onPostExecute(ArrayList<CategoryItem> categories) {
        callback.onEnd(categories == null ? new ArrayList<>() : categories, categories == null ? "0" : "1");
    }
}
