/*
 * Asks the live player for another page once its channel list is scrolled near the end.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

import ui.LiveChannelAdapter;

/**
 * Near the end of the live player's channel list, loads the next page into it.
 */
public final class ChannelScrollListener extends RecyclerView.OnScrollListener {

    public final ExoPlayerLiveActivity activity;
    public final LinearLayoutManager layoutManager;
    public final LiveChannelAdapter adapter;

    public ChannelScrollListener(ExoPlayerLiveActivity activity, LinearLayoutManager layoutManager,
                                 LiveChannelAdapter adapter) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Fires once the last visible row is among the final three: with 20 items, from index 17
        // on. It fires on every scroll callback past that point, and the runnable's mode 4 calls
        // notifyDataSetChanged when an adapter exists.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
            activity.ensurePageLoaded(new LivePlayerRunnable(activity, 4));
        }
    }
}
