/*
 * Filters the stored playlist items by one category and returns one page of them. The screen type
 * decides whether movies or channels are read. Both branches filter the same way and leave the
 * paging to ChannelLoader.page.
 */
package loader;

import android.app.Activity;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.MovieActivity;

import model.VodItem;

import storage.PrefsStore;

import tasks.ListTask;

/**
 * Reads one page (20 items, pages counted from 1) of a playlist category from the store, movies for
 * the movies screen and channels otherwise; no category means all.
 */
public final class PlaylistLoader extends ListTask<ArrayList<?>> {

    public final Activity activity;
    public final int page;
    public final String categoryId;

    public PlaylistLoader(Activity activity, int page, String categoryId, ListLoadListener callback) {
        super(callback);
        this.activity = activity;
        this.page = page;
        this.categoryId = categoryId;
    }

    @Override
    protected ArrayList<?> doInBackground() {
        // Only the movies screen gets VodItems; every other activity gets ItemChannels, so the
        // listener must expect whichever type its screen asks for.
        if (activity instanceof MovieActivity) {
            ArrayList<VodItem> movies = new ArrayList<>();
            for (VodItem movie : new PrefsStore(activity).getPlaylistMovies()) {
                // An empty category id keeps every item, while a null one would throw here.
                if (categoryId.isEmpty() || categoryId.equals(movie.categoryId)) {
                    movies.add(movie);
                }
            }
            // page counts from 1, so page 1 becomes index 0 for ChannelLoader.page.
            return ChannelLoader.page(movies, page - 1);
        }
        ArrayList<ItemChannel> matching = new ArrayList<>();
        for (ItemChannel channel : new PrefsStore(activity).getPlaylistItems()) {
            if (categoryId.isEmpty() || categoryId.equals(channel.categoryId)) {
                matching.add(channel);
            }
        }
        return ChannelLoader.page(matching, page - 1);
    }
}
