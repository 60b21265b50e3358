/*
 * One handler type serves several screens, chosen by mode and by casting the stored activity to
 * the screen it expects. As a SelectHandler, mode 20 plays the picked stream of
 * SingleStreamActivity in ExoPlayerActivity, and every other mode treats the activity as
 * SettingClearDataActivity and maps the row to a clearData call. As an ActivityResultCallback it
 * handles the movie details' permission answer.
 */
package holders;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import app.ui.listener.SelectHandler;

import items.DnsEntry;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.SettingClearDataActivity;
import lantevik.streambox.activity.SingleStreamActivity;

/**
 * Receives the row picked in a screen's list. Mode 19: the clear-data list, where row 0 clears the
 * cache and rows 1 to 5 clear channels, movies, series, movie playback and episode playback; a row
 * already cleared passes an empty kind, which clears nothing. Mode 20: the single-stream list; a tap
 * plays that stream. Mode 8: the movie details' storage permission; granted, the movie downloads.
 * The gallery and the trailer dialog hold their screen in it for their listeners.
 */
public final class RowSelectHandler implements SelectHandler, ActivityResultCallback<Boolean> {

    public final int mode;
    public final Activity activity;

    public RowSelectHandler(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position) {
        // Mode 20 is checked first; any other mode reaches the clear-data cast, so its activity
        // must be a SettingClearDataActivity.
        if (mode == 20) {
            DnsEntry stream = ((SingleStreamActivity) activity).streams.get(position);
            // Passes player_type "single" with the stream's title and URL as extras.
            activity.startActivity(new Intent(activity, ExoPlayerActivity.class).putExtra("player_type", "single")
                    .putExtra("video_name", stream.title).putExtra("video_url", stream.url));
            return;
        }
        SettingClearDataActivity screen = (SettingClearDataActivity) activity;
        // The first argument is the kind to clear, empty once its flag says it is cleared; the
        // second is a date key, empty for rows 0, 4 and 5. Row 2 with movies not yet cleared calls
        // clearData("movie", "date_movies").
        switch (position) {
            case 0:
                screen.clearData("cache", "");
                break;
            case 1:
                screen.clearData(screen.liveCleared ? "" : "live", "date_tv");
                break;
            case 2:
                screen.clearData(screen.movieCleared ? "" : "movie", "date_movies");
                break;
            case 3:
                screen.clearData(screen.seriesCleared ? "" : "series", "date_series");
                break;
            case 4:
                screen.clearData(screen.movieSeekCleared ? "" : "movie_seek", "");
                break;
            // Row 5 and any higher position land here.
            default:
                screen.clearData(screen.episodeSeekCleared ? "" : "epi_seek", "");
                break;
        }
    }

    @Override
    public void onActivityResult(Boolean granted) {
        DetailsMovieActivity movie = (DetailsMovieActivity) activity;
        // A grant with no pending downloadItem does nothing; a denial or a null answer shows the
        // toast.
        if (Boolean.TRUE.equals(granted) && movie.downloadItem != null) {
            movie.downloadItem.start(movie);
        } else if (!Boolean.TRUE.equals(granted)) {
            Toasty.makeText(movie, movie.getString(R.string.err_permission_denied), 0);
        }
    }
}
