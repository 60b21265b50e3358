/*
 * Handles the movie details buttons on the DetailsMovieActivity, reading the downloadItem and
 * extraHelper that ActionCallback.onEnd builds from the info response. Until that response arrives
 * both are null. In that state download, cancel and gallery do nothing, the trailer gets an empty
 * URL and the container falls back to mp4. Mode 7 and any number not listed send feedback through
 * a share chooser.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import config.AppConfig;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DialogActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.GalleryActivity;

import model.VodItem;

/**
 * Buttons of the movie details. 0 downloads the movie (asking for storage first), 1 closes the
 * screen, 2 adds or removes the favourite, 3 cancels the download, 4 plays the movie, 5 opens the
 * trailer dialog, 6 the backdrop gallery, 7 sends feedback on the movie.
 */
public final class ClickListener implements View.OnClickListener {

    public final DetailsMovieActivity activity;
    public final int mode;

    public ClickListener(DetailsMovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        DetailsMovieActivity a = activity;
        // Shared by the favourite entry and the player extras, so both carry the same file type as
        // the download.
        String container = a.downloadItem == null ? "mp4" : a.downloadItem.container;
        switch (mode) {
            case 0:
                // checkStoragePermission runs only when there is something to download; when it
                // returns false nothing starts here.
                if (a.downloadItem != null && a.checkStoragePermission()) {
                    a.downloadItem.start(a);
                }
                break;
            case 1:
                a.finish();
                break;
            case 2:
                // Toggles the fav_movie row for streamId, and the icon and the toast follow the
                // branch taken.
                if (a.dbHelper.isInTable("fav_movie", a.streamId)) {
                    a.dbHelper.removeFromTable("fav_movie", a.streamId);
                    a.favIcon.setImageResource(R.drawable.ic_favorite_border);
                    Toasty.makeText(a, a.getString(R.string.fav_remove_success), 0);
                } else {
                    // The entry is built from the values the screen was opened with, not from the
                    // names in the info response.
                    a.dbHelper.addToTable("fav_movie", new VodItem(a.streamName, a.streamId, a.streamIcon, a.streamRating, "",
                            container), 0);
                    a.favIcon.setImageResource(R.drawable.ic_favorite);
                    Toasty.makeText(a, a.getString(R.string.fav_success), 0);
                }
                break;
            case 3:
                if (a.downloadItem != null) {
                    a.downloadItem.cancel(a);
                }
                break;
            case 4:
                // The player receives the movie's id, title, container, rating and poster as
                // extras, with player_type set to movie.
                a.startActivity(new Intent(a, ExoPlayerActivity.class).putExtra("player_type", "movie")
                        .putExtra("movie_id", a.streamId).putExtra("movie_title", a.streamName)
                        .putExtra("movie_container", container).putExtra("movie_rating", a.streamRating)
                        .putExtra("movie_poster", a.streamIcon));
                break;
            case 5:
                // The trailer URL travels through the static AppConfig field rather than the
                // intent, so DialogActivity reads whatever was set last.
                AppConfig.trailerUrl = a.extraHelper == null ? "" : a.extraHelper.trailerUrl;
                a.startActivity(new Intent(a, DialogActivity.class).putExtra("title", a.streamName));
                break;
            case 6:
                if (a.extraHelper != null) {
                    a.startActivity(new Intent(a, GalleryActivity.class).putExtra("title", a.streamName)
                            .putStringArrayListExtra("backdrops", a.extraHelper.backdrops));
                }
                break;
            // Catches mode 7 and any other number; the subject and text are formatted with the
            // stream name, and the text also with the id.
            default:
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.feedback_subject, a.streamName))
                        .putExtra(Intent.EXTRA_TEXT, a.getString(R.string.feedback_text, a.streamName, a.streamId));
                a.startActivity(Intent.createChooser(send, a.getString(R.string.feedback)));
                break;
        }
    }
}
