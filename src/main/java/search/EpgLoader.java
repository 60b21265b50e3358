package search;

import java.util.ArrayList;
import java.util.Locale;

import interfaces.ListLoadListener;

import lantevik.streambox.activity.SearchActivity;

import model.SeriesItem;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Finds the stored series whose name holds the query, ignoring case.
 */
public final class EpgLoader extends ExecutorTask<ArrayList<SeriesItem>> {

    public final SearchActivity activity;
    public final String query;
    public final ListLoadListener callback;

    public EpgLoader(SearchActivity activity, String query, ListLoadListener callback) {
        this.activity = activity;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<SeriesItem> doInBackground() {
        String q = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<SeriesItem> matches = new ArrayList<>();
        for (SeriesItem series : new PrefsStore(activity).getSeriesByCategory("")) {
            if (series.name.toLowerCase(Locale.ROOT).contains(q)) {
                matches.add(series);
            }
        }
        return matches;
    }

    @Override
    protected void onPostExecute(ArrayList<SeriesItem> items) {
        callback.onEnd(items == null ? new ArrayList<>() : items, items == null ? "0" : "1");
    }
}
