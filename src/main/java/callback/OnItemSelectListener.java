/*
 * Serves two screens with one class. As a ListLoadListener it collects pages of live channels for
 * the live player. As a SelectHandler it opens a series' details from the series list. Each
 * callback casts the stored activity to the type its constructor took. The player constructor must
 * therefore be used for onStart and onEnd, and the series constructor for onSelect; the wrong
 * pairing throws ClassCastException.
 */
package callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import config.AppConfig;

import app.ui.listener.SelectHandler;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.SeriesActivity;

import listeners.LivePlayerRunnable;

import loader.ChannelLoader;

import model.SeriesItem;

/**
 * Mode 29: a page of channels for the live player has loaded: it joins the channel list, a short
 * page marks the last one, then the waiting step runs. Mode 30: a series card of the series list
 * was tapped; its details open.
 */
public final class OnItemSelectListener implements ListLoadListener, SelectHandler {

    public final Activity screen;
    public final LivePlayerRunnable onReady;
    public final int mode;
    public final boolean unused;

    public OnItemSelectListener(ExoPlayerLiveActivity activity, LivePlayerRunnable onReady, int mode, boolean unused) {
        this.screen = activity;
        this.onReady = onReady;
        this.mode = mode;
        this.unused = unused;
    }

    public OnItemSelectListener(SeriesActivity activity, int mode) {
        this.screen = activity;
        this.onReady = null;
        this.mode = mode;
        this.unused = false;
    }

    @Override
    public void onSelect(int position) {
        SeriesActivity series = (SeriesActivity) screen;
        SeriesItem item = series.series.get(position);
        series.startActivity(new Intent(series, DetailsSeriesActivity.class).putExtra("series_id", item.seriesId)
                .putExtra("series_name", item.name).putExtra("series_rating", item.rating)
                .putExtra("series_cover", item.imageUrl));
    }

    @Override
    public void onStart() {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) screen;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) screen;
        // The loading flag is cleared before the result is checked, so a failed page does not
        // leave it set.
        activity.loadingPage = false;
        activity.progressBar.setVisibility(View.GONE);
        // success must not be null; only "1" appends the page, so on failure the list, page count
        // and last-page flag stay as they were.
        if (success.equals("1")) {
            for (Object channel : itemList) {
                AppConfig.liveChannels.add((ItemChannel) channel);
            }
            activity.pageCount++;
            // A page shorter than ChannelLoader.PAGE_SIZE ends paging. With a page size of 50, a
            // page of 50 keeps going, while a page of 49 or an empty page marks the last.
            activity.lastPage = itemList.size() < ChannelLoader.PAGE_SIZE;
        }
        // The waiting step runs after failures as well as successes.
        if (onReady != null) {
            onReady.run();
        }
    }
}
