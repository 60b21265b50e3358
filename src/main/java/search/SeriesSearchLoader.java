/*
 * Searches every stored series in the background and returns those whose name contains the
 * trimmed, lowercased query, in stored order.
 */
package search;

import java.util.ArrayList;
import java.util.Locale;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.SearchActivity;

import model.SeriesItem;

import storage.PrefsStore;

import tasks.ListTask;

/**
 * Finds the stored series whose name holds the query, ignoring case.
 */
public final class SeriesSearchLoader extends ListTask<ArrayList<SeriesItem>> {

    public final SearchActivity activity;
    public final String query;

    public SeriesSearchLoader(SearchActivity activity, String query, ListLoadListener callback) {
        super(callback);
        this.activity = activity;
        this.query = query;
    }

    @Override
    protected ArrayList<SeriesItem> doInBackground() {
        // Locale.ROOT keeps the comparison the same in every device language, and a blank query
        // matches every series.
        String q = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<SeriesItem> matches = new ArrayList<>();
        // An empty category id reads all series.
        for (SeriesItem series : new PrefsStore(activity).getSeriesByCategory("")) {
            if (series.name.toLowerCase(Locale.ROOT).contains(q)) {
                matches.add(series);
            }
        }
        return matches;
    }
}
