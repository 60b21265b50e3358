/*
 * Shows search results by setting a new adapter when loading ends, with the progress bar visible
 * from onStart until then. This callback's mode picks the adapter input and the mode given to the
 * click listener.
 */
package listener;

import android.view.View;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.SearchActivity;

import listeners.OnItemClickListener;

import model.VodItem;

import player.movie.list.MovieListAdapter;

/**
 * Search results as cards: mode 29 movies, 0 series, 1 channels (shown as cards without rating; a
 * tap plays the channel). No match shows the empty view.
 */
public final class SearchCallback implements ListLoadListener {

    public final SearchActivity activity;
    public final int mode;

    public SearchCallback(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        activity.progressBar.setVisibility(View.GONE);
        if (mode == 0) {
            // Mode 0 passes the byte flag 0 to the adapter and gives the click listener mode 1.
            activity.recyclerView.setAdapter(new MovieListAdapter(activity, itemList,
                    new OnItemClickListener(activity, itemList, 1), (byte) 0));
        } else if (mode == 1) {
            // Channels are copied into VodItem cards in the same order, with fixed values "0" and
            // "" for the remaining arguments, so a card's position also indexes the channel list
            // that the click listener in mode 2 receives.
            ArrayList<VodItem> cards = new ArrayList<>();
            for (Object item : itemList) {
                ItemChannel channel = (ItemChannel) item;
                cards.add(new VodItem(channel.name, channel.streamId, channel.streamIcon, "0", channel.categoryId, ""));
            }
            activity.recyclerView.setAdapter(new MovieListAdapter(activity, cards, new OnItemClickListener(activity, itemList, 2)));
        } else {
            // Any mode other than 0 and 1 uses click mode 0 on the raw list.
            activity.recyclerView.setAdapter(new MovieListAdapter(activity, itemList, new OnItemClickListener(activity, itemList, 0)));
        }
        // The empty view follows the raw result, so a search with no match shows it even though an
        // empty adapter was just set.
        activity.updateEmptyState(itemList.isEmpty());
    }
}
