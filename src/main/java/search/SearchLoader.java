/*
 * Runs a case-insensitive substring search over the catalogue stored by PrefsStore, in the
 * background through ListTask. The activity's page name picks the item type, and isPlaylist picks
 * which stored lists are searched. Results keep the stored order and are not paged.
 */
package search;

import java.util.ArrayList;
import java.util.Locale;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.SearchActivity;

import model.VodItem;

import storage.PrefsStore;

import tasks.ListTask;

/**
 * Finds the stored movies (pages "Movie", "MoviePlaylist") or channels (the live pages) whose name
 * holds the query, ignoring case; from the playlist's store for playlist pages.
 */
public final class SearchLoader extends ListTask<ArrayList<?>> {

    public final SearchActivity activity;
    public final boolean isPlaylist;
    public final String query;

    public SearchLoader(SearchActivity activity, boolean isPlaylist, String query, ListLoadListener callback) {
        super(callback);
        this.activity = activity;
        this.isPlaylist = isPlaylist;
        this.query = query;
    }

    @Override
    protected ArrayList<?> doInBackground() {
        PrefsStore store = new PrefsStore(activity);
        // Lowercasing with Locale.ROOT keeps matching the same in every device language, and an
        // empty or blank query matches every item.
        String q = query.trim().toLowerCase(Locale.ROOT);
        // Any page whose name starts with "Movie" takes this branch; every other page searches
        // channels.
        if (activity.page.startsWith("Movie")) {
            ArrayList<VodItem> movies = new ArrayList<>();
            // The regular movie list comes through getMovies, so its order follows the movie_order
            // setting.
            for (VodItem movie : isPlaylist ? store.getPlaylistMovies() : store.getMovies("")) {
                if (movie.name.toLowerCase(Locale.ROOT).contains(q)) {
                    movies.add(movie);
                }
            }
            return movies;
        }
        ArrayList<ItemChannel> channels = new ArrayList<>();
        // An empty category returns every live channel.
        for (ItemChannel channel : isPlaylist ? store.getPlaylistItems() : store.getLiveByCategory("")) {
            if (channel.name.toLowerCase(Locale.ROOT).contains(q)) {
                channels.add(channel);
            }
        }
        return channels;
    }
}
