package loader;

import android.app.Activity;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import item.ItemChannel;

import storage.PrefsStore;

import tasks.ExecutorTask;

/**
 * Reads one page (20 channels, pages counted from 1) of a playlist category from the store; no category
 * means all.
 */
public final class PlaylistLoader extends ExecutorTask<ArrayList<ItemChannel>> {

    public final Activity activity;
    public final int page;
    public final String categoryId;
    public final ListLoadListener callback;

    public PlaylistLoader(Activity activity, int page, String categoryId, ListLoadListener callback) {
        this.activity = activity;
        this.page = page;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected ArrayList<ItemChannel> doInBackground() {
        ArrayList<ItemChannel> matching = new ArrayList<>();
        for (ItemChannel channel : new PrefsStore(activity).getPlaylistItems()) {
            if (categoryId.isEmpty() || categoryId.equals(channel.categoryId)) {
                matching.add(channel);
            }
        }
        return ChannelLoader.page(matching, page - 1);
    }

    @Override
    protected void onPostExecute(ArrayList<ItemChannel> channels) {
        callback.onEnd(channels == null ? new ArrayList<>() : channels, channels == null ? "0" : "1");
    }
}
