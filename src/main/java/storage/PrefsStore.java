/*
 * Keeps the downloaded catalogue as raw JSON text under keys built from a kind, such as
 * "movie_categories" and "movie_streams", and rebuilds the model objects on each read, so every
 * getter parses the whole stored array again. Readers never throw on bad data: a parse error gives
 * an empty list. Only instances built with the context-only constructor have storage. Instances
 * built with a mode are callbacks for one screen, and their context must be that screen's
 * activity, because each callback casts it.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import image.ImageLoader;

import item.ItemChannel;

import items.CategoryItem;

import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerActivity;

import model.Episode;
import model.SeriesItem;
import model.VodItem;

import tasks.ApiTask;

import util.AppConstants;

import util.ExtraHelper;

/**
 * The app's list and order choices and the downloaded catalogue, kept in their own
 * SharedPreferences file. Built with a mode it also answers for its screen: 14, the VOD player's
 * Cast sessions (a started session gets the playing media); 11, the series details' info request,
 * which fills the page, the seasons and the episode list.
 */
public final class PrefsStore implements SessionManagerListener<CastSession>, ApiTask.Listener {

    /**
     * Null on instances built with a mode, so the storage methods work only on context-only
     * instances.
     */
    public final SharedPreferences sharedPreferences;
    public final Context context;
    public final int mode;

    public PrefsStore(Context context) {
        this.context = context;
        this.mode = 0;
        sharedPreferences = context.getSharedPreferences("APPLICATION_ID_js_lantevik", Context.MODE_PRIVATE);
    }

    /** A callback of its screen; it may be built before the screen is attached, so it opens no store. */
    public PrefsStore(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        sharedPreferences = null;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // The context must be the ExoPlayerActivity that registered this listener.
        ExoPlayerActivity player = (ExoPlayerActivity) context;
        player.castSession = session;
        player.loadCastMedia();
    }

    /**
     * The field is cleared whenever a session ends, whether or not there was an error.
     */
    @Override
    public void onSessionEnded(CastSession session, int error) {
        ((ExoPlayerActivity) context).castSession = null;
    }

    public void putBoolean(String key, Boolean value) {
        // Applies at once, so readers in this process see the value before the disk write.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /** Drops the stored catalogue of one kind ("live", "movie" or "series"): its categories and items. */
    public void removeStreams(String kind) {
        // Both keys go in one apply, so a kind's categories and items are never left half removed.
        sharedPreferences.edit().remove(kind + "_categories").remove(kind + "_streams").apply();
    }

    @Override
    public void onStart() {
        DetailsSeriesActivity series = (DetailsSeriesActivity) context;
        // While the info loads, the details screen shows either its shimmer layout or a progress
        // dialog, depending on the user's setting.
        if (series.userInfo.isShimmeringDetails()) {
            series.shimmerLayout.setVisibility(View.VISIBLE);
        } else {
            series.progressDialog.show();
        }
    }

    @Override
    public void onEnd(String success, JSONObject json) {
        DetailsSeriesActivity series = (DetailsSeriesActivity) context;
        // Loading is hidden first, so it goes away on both the error path and the success path.
        series.hideLoading();
        JSONObject info = json == null ? null : json.optJSONObject("info");
        // Anything but "1", or a reply without an info object, counts as no data. The episode list
        // is still refreshed, so the screen shows what it already holds.
        if (!success.equals("1") || info == null) {
            Toasty.makeText(series, series.getString(R.string.err_no_data_found), 0);
            series.refreshEpisodeList();
            return;
        }
        // Name, cover and rating fall back to what the screen already holds when the info lacks
        // them; the other fields become empty text.
        series.pageTitle.setText(info.optString("name", series.seriesName));
        ImageLoader.get().load(info.optString("cover", series.seriesCover)).into(series.seriesImage);
        series.directed.setText(info.optString("director"));
        series.release.setText(info.optString("releaseDate"));
        series.genre.setText(info.optString("genre"));
        series.plot.setText(info.optString("plot"));
        series.trailerUrl = ExtraHelper.trailerLink(info.optString("youtube_trailer"));
        AppConstants.showStars(info.optString("rating", series.seriesRating),
                series.star1, series.star2, series.star3, series.star4, series.star5);
        // The favourite icon comes from the local favourites table, not from the reply.
        series.favIcon.setImageResource(series.dbHelper.isInTable("fav_series", series.seriesId)
                ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        JSONObject bySeason = json.optJSONObject("episodes");
        // A reply without an episodes object gives no seasons and no episodes.
        Iterator<String> seasons = bySeason == null ? Collections.emptyIterator() : bySeason.keys();
        while (seasons.hasNext()) {
            String season = seasons.next();
            // Season names are the keys of the episodes object, and each episode records the key
            // it came from.
            series.seasonList.add(season);
            JSONArray list = bySeason.optJSONArray(season);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject episode = list.optJSONObject(i);
                // Episodes from all seasons go into one flat list, and a missing extension counts
                // as "mp4". For example, key "1" holding two entries adds "1" to seasonList and
                // two Episodes with seasonId "1".
                series.episodes.add(new Episode(episode.optString("id"), episode.optString("title"),
                        episode.optString("container_extension", "mp4"), season));
            }
        }
        // The page is shown only after it has been filled.
        series.pageLayout.setVisibility(View.VISIBLE);
        series.refreshEpisodeList();
    }

    /** Stores the downloaded catalogue of one kind ("live", "movie" or "series"): its categories and items as JSON. */
    public void setStreams(String kind, String categoriesJson, String streamsJson) {
        // One apply stores both values, so a reader never sees categories from one download
        // alongside items from another.
        sharedPreferences.edit().putString(kind + "_categories", categoriesJson).putString(kind + "_streams", streamsJson).apply();
    }

    /** The stored items of one kind, all of them or one category's. */
    public ArrayList<JSONObject> getStreams(String kind, String categoryId) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so a kind that was never loaded gives an empty list.
            JSONArray array = new JSONArray(sharedPreferences.getString(kind + "_streams", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A null or empty category keeps every item; otherwise the item's category_id text
                // must match exactly.
                if (categoryId == null || categoryId.isEmpty() || categoryId.equals(item.optString("category_id"))) {
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            // One bad entry drops the whole result, not just that item, so callers get nothing
            // rather than a partial list.
            list.clear();
        }
        return list;
    }

    /** The stored live channels of a category. */
    public ArrayList<ItemChannel> getLiveByCategory(String categoryId) {
        // An empty category gives every channel.
        return channels("live", categoryId);
    }

    /** The stored categories of one kind ("live", "movie" or "series"). */
    public ArrayList<CategoryItem> getCategories(String kind) {
        ArrayList<CategoryItem> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(sharedPreferences.getString(kind + "_categories", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                // Missing ids or names become empty text.
                list.add(new CategoryItem(category.optString("category_id"), category.optString("category_name")));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    /** The stored movies of a category (all with none), in the order movie_order asks: reversed when true. */
    public ArrayList<VodItem> getMovies(String categoryId) {
        ArrayList<VodItem> movies = movies(getStreams("movie", categoryId));
        // Unset keeps the stored order.
        if (sharedPreferences.getBoolean("movie_order", false)) {
            Collections.reverse(movies);
        }
        return movies;
    }

    /** The stored movies of a playlist (M3U) account. */
    public ArrayList<VodItem> getPlaylistMovies() {
        // Not reordered by movie_order, unlike getMovies.
        return movies(getStreams("playlist_movie", ""));
    }

    /**
     * A missing rating becomes "0" and other missing fields become empty text; the output keeps
     * the input order.
     */
    public static ArrayList<VodItem> movies(ArrayList<JSONObject> items) {
        ArrayList<VodItem> movies = new ArrayList<>();
        for (JSONObject item : items) {
            movies.add(new VodItem(item.optString("name"), item.optString("stream_id"), item.optString("stream_icon"),
                    item.optString("rating", "0"), item.optString("category_id"), item.optString("container_extension")));
        }
        return movies;
    }

    /** The stored series of a category (all with none). */
    public ArrayList<SeriesItem> getSeriesByCategory(String categoryId) {
        ArrayList<SeriesItem> series = new ArrayList<>();
        for (JSONObject item : getStreams("series", categoryId)) {
            series.add(new SeriesItem(item.optString("name"), item.optString("series_id"), item.optString("cover"),
                    item.optString("rating", "0"), item.optString("category_id")));
        }
        return series;
    }

    /** The stored channels of a playlist (M3U) account. */
    public ArrayList<ItemChannel> getPlaylistItems() {
        return channels("playlist", "");
    }

    /**
     * Shared by the live and playlist readers. tv_archive must be 1 for a channel to count as
     * having an archive.
     */
    private ArrayList<ItemChannel> channels(String kind, String categoryId) {
        ArrayList<ItemChannel> channels = new ArrayList<>();
        for (JSONObject item : getStreams(kind, categoryId)) {
            channels.add(new ItemChannel(item.optString("name"), item.optString("stream_id"),
                    item.optString("stream_icon"), item.optString("category_id"), item.optInt("tv_archive") == 1));
        }
        return channels;
    }

    public boolean isCategoryReverse() {
        // Unset means the stored category order, and the callers do the reversing.
        return sharedPreferences.getBoolean("cat_reverse", false);
    }
}
