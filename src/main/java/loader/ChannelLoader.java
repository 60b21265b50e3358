/*
 * Loads one 1-based page of stored items off the main thread through ListTask. The type of the
 * calling activity chooses the source: the movie screen's list for the filter in pageNumber, or
 * the live channels of categoryId for any other activity. Every source goes through the static
 * page helper, whose PAGE_SIZE OnItemClickListener also uses to work out how many channels are
 * loaded.
 */
package loader;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.utils.helper.DatabaseHelper;

import storage.PrefsStore;

import tasks.ListTask;

/**
 * Reads one page (20 items, pages counted from 1) from the stored catalogue: for the movies screen
 * a page of movies by filter (0 the category, 1 favourites, 2 recently watched, 3 recently added,
 * 4 recommended), else a page of a category's live channels.
 */
public final class ChannelLoader extends ListTask<ArrayList<?>> {

    /**
     * Shared with OnItemClickListener, which rounds a tapped position up to the end of its page
     * with it.
     */
    public static final int PAGE_SIZE = 20;

    public final Activity activity;
    /**
     * Counted from 1; it must be at least 1, since 0 gives a negative start and subList throws.
     */
    public final int page;
    public final String categoryId;
    /**
     * Used as the filter only on the movie screen; the live path ignores it.
     */
    public final int pageNumber;

    public ChannelLoader(Activity activity, int page, String categoryId, int pageNumber, ListLoadListener callback) {
        super(callback);
        this.activity = activity;
        this.page = page;
        this.categoryId = categoryId;
        this.pageNumber = pageNumber;
    }

    @Override
    protected ArrayList<?> doInBackground() {
        if (activity instanceof MovieActivity) {
            // Converted to 0-based before slicing.
            return page(movies(), page - 1);
        }
        return page(new PrefsStore(activity).getLiveByCategory(categoryId), page - 1);
    }

    /** pageNumber is the movies screen's filter. */
    private List<?> movies() {
        PrefsStore store = new PrefsStore(activity);
        switch (pageNumber) {
            case 1:
            case 2:
                // Favourites and recently watched come from the database, which is closed before
                // the list is returned.
                DatabaseHelper db = new DatabaseHelper(activity);
                List<?> items = db.getVodItems(pageNumber == 1 ? "fav_movie" : "recent_movie");
                db.close();
                return items;
            case 3:
                ArrayList<JSONObject> added = store.getStreams("movie", "");
                // Newest first by the added field; items without one count as 0 and sort last.
                added.sort(Comparator.comparingLong((JSONObject item) -> item.optLong("added")).reversed());
                return PrefsStore.movies(added);
            case 4:
                ArrayList<JSONObject> rated = new ArrayList<>();
                for (JSONObject item : store.getStreams("movie", "")) {
                    // Only ratings of 7 or more are kept, so a missing rating, read as 0, is
                    // always left out.
                    if (item.optDouble("rating", 0) >= 7) {
                        rated.add(item);
                    }
                }
                // Highest rating first; equal ratings keep their stored order because List.sort is
                // stable.
                rated.sort(Comparator.comparingDouble((JSONObject item) -> item.optDouble("rating", 0)).reversed());
                return PrefsStore.movies(rated);
            // Filters 0 and any unknown value read the movies of categoryId; filters 3 and 4 do
            // not use categoryId.
            default:
                return store.getMovies(categoryId);
        }
    }

    /** Page n (from 0) of a list, 20 items each; past the end it is empty. */
    public static <T> ArrayList<T> page(List<T> all, int page) {
        // Both ends are capped at the size, so a page past the end is empty instead of throwing.
        // With 45 items, index 2 gives 40 to 45, five items, and index 3 gives an empty page.
        int from = Math.min(all.size(), page * PAGE_SIZE);
        // Copied into a new list, so the caller does not hold a subList view of the source.
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
