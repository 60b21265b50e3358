/*
 * Serves two details screens through one object whose activity field is cast differently per
 * callback. The ApiTask.Listener methods treat it as a DetailsMovieActivity, while onSelect and
 * onDownload treat it as a DetailsSeriesActivity. onStart shows a shimmer or a progress dialog.
 * onEnd hides it and fills the movie page from the info and movie_data objects, building the
 * ExtraHelper and DownloadItem that the movie buttons read later. For a series, a tap copies the
 * filtered episodes into AppConfig and opens the player, and a download keeps the episode id in
 * pendingKey so the permission result can resume it.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.PlayerAPI;

import com.diamond.tv.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.listener.SelectHandler;

import config.AppConfig;

import image.ImageLoader;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.ExoPlayerActivity;

import model.Episode;

import prefs.AppPreferences;

import tasks.ApiTask;

import util.AppConstants;

import model.DownloadItem;
import util.ExtraHelper;

/**
 * Callbacks of the details screens. Mode 16: the movie's info request fills the movie page. Mode
 * 17: the series' episode list: a tapped episode plays, a download icon downloads that episode.
 */
public final class ActionCallback implements ApiTask.Listener, SelectHandler {

    /**
     * Typed Object so one class serves both screens; a callback meant for the other screen throws
     * ClassCastException.
     */
    public final Object activity;
    public final int mode;

    public ActionCallback(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        DetailsMovieActivity movie = (DetailsMovieActivity) activity;
        // The user's setting picks between the shimmer placeholder and a progress dialog; onEnd
        // calls hideLoading before anything else, so loading ends even when no data comes back.
        if (movie.userInfo.isShimmeringDetails()) {
            movie.shimmerLayout.setVisibility(View.VISIBLE);
        } else {
            movie.progressDialog.show();
        }
    }

    @Override
    public void onEnd(String success, JSONObject json) {
        DetailsMovieActivity movie = (DetailsMovieActivity) activity;
        movie.hideLoading();
        JSONObject info = json == null ? null : json.optJSONObject("info");
        // A status other than "1", a null response or a missing info object ends with a toast, and
        // the page stays hidden because pageLayout is made visible only at the very end.
        if (!success.equals("1") || info == null) {
            Toasty.makeText(movie, movie.getString(R.string.err_no_data_found), 0);
            return;
        }
        // Falls back to the name and icon the screen already holds, so the list's values remain
        // when the server omits them; the rating below falls back to streamRating the same way.
        String name = info.optString("name", movie.streamName);
        String image = info.optString("movie_image", movie.streamIcon);
        movie.pageTitle.setText(name);
        ImageLoader.get().load(image).into(movie.poster);
        movie.directed.setText(info.optString("director"));
        movie.release.setText(info.optString("releasedate"));
        movie.duration.setText(info.optString("duration"));
        movie.genre.setText(info.optString("genre"));
        movie.plot.setText(info.optString("plot"));
        AppConstants.showStars(info.optString("rating", movie.streamRating),
                movie.star1, movie.star2, movie.star3, movie.star4, movie.star5);

        String trailer = info.optString("youtube_trailer");
        ArrayList<String> backdrops = new ArrayList<>();
        JSONArray paths = info.optJSONArray("backdrop_path");
        // A missing backdrop_path leaves an empty list rather than null, so the gallery always
        // gets a list.
        for (int i = 0; paths != null && i < paths.length(); i++) {
            backdrops.add(paths.optString(i));
        }
        movie.extraHelper = new ExtraHelper(ExtraHelper.trailerLink(trailer), backdrops);

        JSONObject data = json.optJSONObject("movie_data");
        // Without movie_data or its container_extension the file type defaults to mp4, and the
        // same container goes into the download URL.
        String container = data == null ? "mp4" : data.optString("container_extension", "mp4");
        AppPreferences user = movie.userInfo;
        movie.downloadItem = new DownloadItem("download_movie", movie.streamId, name, image, container,
                PlayerAPI.getMovieURL(user.getServerUrl(), user.getUserName(), user.getPassword(), movie.streamId, container));
        // The icon shows only when the account allows downloads and the ui_download preference is
        // on; that preference is on by default.
        boolean downloads = user.isDownloadEnabled() && user.sharedPreferences.getBoolean("ui_download", true);
        movie.downloadIcon.setVisibility(downloads ? View.VISIBLE : View.GONE);
        movie.favIcon.setImageResource(movie.dbHelper.isInTable("fav_movie", movie.streamId)
                ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        movie.pageLayout.setVisibility(View.VISIBLE);
    }

    /** An episode of the list was tapped: the player goes through the listed episodes from it. */
    @Override
    public void onSelect(int position) {
        DetailsSeriesActivity series = (DetailsSeriesActivity) activity;
        // A new list is built, so later changes to filteredEpisodes do not change what the player
        // steps through; position indexes this filtered list, not the full one.
        AppConfig.episodes = new ArrayList<>();
        for (Object episode : series.filteredEpisodes) {
            AppConfig.episodes.add((Episode) episode);
        }
        AppConfig.episodePosition = position;
        series.startActivity(new Intent(series, ExoPlayerActivity.class).putExtra("player_type", "episodes"));
    }

    /** The download icon of an episode: it is queued once storage may be used, else the permission is asked. */
    public void onDownload(int position) {
        DetailsSeriesActivity series = (DetailsSeriesActivity) activity;
        // The id is kept on the activity because a permission request answers later through
        // ResultCallback, which reads pendingKey.
        series.pendingKey = ((Episode) series.filteredEpisodes.get(position)).id;
        String permission = storagePermission();
        if (ContextCompat.checkSelfPermission(series, permission) == PackageManager.PERMISSION_GRANTED) {
            downloadEpisode(series, series.pendingKey);
        } else {
            series.permissionLauncher.launch(permission);
        }
    }

    /** The storage or media permission a download needs on this SDK. */
    public static String storagePermission() {
        // API 33 and up asks for video media access, 29 to 32 for reading storage, and older
        // versions for writing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    /** Queues one episode of the series. */
    public static void downloadEpisode(DetailsSeriesActivity series, String episodeId) {
        // Searches the full episodes list, not the filtered one, so an id picked while a filter is
        // active is still found; an unknown id starts nothing.
        for (Object item : series.episodes) {
            Episode episode = (Episode) item;
            if (episode.id.equals(episodeId)) {
                AppPreferences user = series.userInfo;
                new DownloadItem("download_episode", episode.id, episode.title, series.seriesCover, episode.containerExtension,
                        PlayerAPI.getEpisodeURL(user.getServerUrl(), user.getUserName(), user.getPassword(), episode.id,
                                episode.containerExtension)).start(series);
            }
        }
    }
}
