/*
 * Turns a tapped result-list position into the next screen, picking by the mode given at
 * construction. Movies and series open their details screens with extras taken from the item.
 * Channels open the live player after the shared AppConfig channel list and position are filled,
 * so those statics must be set before the activity starts. The item list must hold the type the
 * mode expects, since each branch casts without a check.
 */
package listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import app.ui.listener.SelectHandler;

import config.AppConfig;

import item.ItemChannel;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;

import loader.ChannelLoader;

import model.SeriesItem;
import model.VodItem;

/**
 * A tapped card of a result list. Mode 0: a movie, its details open. Mode 1: a series, its details
 * open. Mode 2: a channel, the live player plays it among the listed channels. Mode 3: a channel of
 * a category, the live player plays it with the category's pages loaded up to it, and pages on.
 */
public final class OnItemClickListener implements SelectHandler {

    /**
     * Used both to start the next screen and as the Intent's context.
     */
    public final Activity activity;
    /**
     * Read only, never changed; holds VodItem, SeriesItem or ItemChannel objects depending on the
     * mode.
     */
    public final List<?> items;
    /**
     * Any value other than 0 and 1 takes the channel branch, with 3 adding category paging.
     */
    public final int mode;

    public OnItemClickListener(Activity activity, List<?> items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void onSelect(int position) {
        // The mode decides the cast; a mismatch throws ClassCastException at the tap.
        if (mode == 0) {
            activity.startActivity(movieDetails(activity, (VodItem) items.get(position)));
        } else if (mode == 1) {
            SeriesItem series = (SeriesItem) items.get(position);
            activity.startActivity(new Intent(activity, DetailsSeriesActivity.class).putExtra("series_id", series.seriesId)
                    .putExtra("series_name", series.name).putExtra("series_rating", series.rating)
                    .putExtra("series_cover", series.imageUrl));
        } else {
            // Mode 3 hands over only the pages loaded up to the tapped one, rounded up to a whole
            // page. Position 25 with 70 items gives (25/20+1)*20 = 40 channels; with 30 items the
            // min caps it at 30. Other channel modes hand over the whole list.
            int loaded = mode == 3 ? Math.min(items.size(), (position / ChannelLoader.PAGE_SIZE + 1) * ChannelLoader.PAGE_SIZE) : items.size();
            // A fresh list replaces the shared one, so channels from an earlier tap never remain.
            AppConfig.liveChannels = new ArrayList<>();
            for (Object channel : items.subList(0, loaded)) {
                AppConfig.liveChannels.add((ItemChannel) channel);
            }
            // Kept as the index within the full list; it stays valid in the truncated list because
            // the cut always lies past the tapped page.
            AppConfig.livePosition = position;
            Intent intent = new Intent(activity, ExoPlayerLiveActivity.class);
            if (mode == 3) {
                // The category of the tapped channel lets the player load further pages of the
                // same category.
                intent.putExtra("enable_live_paging", true).putExtra("pageType", "online")
                        .putExtra("cat_id", ((ItemChannel) items.get(position)).categoryId).putExtra("isPage", 0);
            }
            activity.startActivity(intent);
        }
    }

    /** The details screen of a movie, with the extras it reads. */
    public static Intent movieDetails(Context context, VodItem movie) {
        // Shared by the movie branch and other callers that need the same extras.
        return new Intent(context, DetailsMovieActivity.class).putExtra("stream_id", movie.streamId)
                .putExtra("stream_name", movie.name).putExtra("stream_icon", movie.imageUrl)
                .putExtra("stream_rating", movie.rating);
    }
}
