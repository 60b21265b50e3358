package loader;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import interfaces.ListLoadListener;

import item.ItemChannel;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Reads one page (20 channels, pages counted from 1) of a category from the stored catalogue.
 */
public final class ChannelLoader extends ExecutorTask<ArrayList<ItemChannel>> {

    public static final int PAGE_SIZE = 20;

    public final Activity activity;
    public final int page;
    public final String categoryId;
    public final int pageNumber;
    public final ListLoadListener callback;

    public ChannelLoader(Activity activity, int page, String categoryId, int pageNumber, ListLoadListener callback) {
        this.activity = activity;
        this.page = page;
        this.categoryId = categoryId;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<ItemChannel> doInBackground() {
        return page(new PrefsStore(activity).getLiveByCategory(categoryId), page - 1);
    }

    @Override
    protected void onPostExecute(ArrayList<ItemChannel> channels) {
        callback.onEnd(channels == null ? new ArrayList<>() : channels, channels == null ? "0" : "1");
    }

    /** Page n (from 0) of a list, 20 items each; past the end it is empty. */
    public static ArrayList<ItemChannel> page(List<ItemChannel> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
