/*
 * Polls download state for the details screens on the UI thread. The movie path leaves
 * rescheduling to refreshDownloadUi. The series path reposts itself on uiHandler every second
 * until the callback is removed from that handler.
 */
package runners;

import java.util.ArrayList;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.DownloadService;

/**
 * The details screens' download poll. Mode 5: the movie's progress and status (it posts the next
 * check itself). Mode 6: the series' episode rows, again in a second.
 */
public final class RefreshRunnable implements Runnable {

    public final Object activity;
    public final int mode;

    public RefreshRunnable(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 5) {
            ((DetailsMovieActivity) activity).refreshDownloadUi();
            return;
        }
        // Any mode other than 5 is treated as the series screen.
        DetailsSeriesActivity series = (DetailsSeriesActivity) activity;
        if (series.episodeAdapter != null) {
            // The adapter gets a copy, so it iterates a snapshot instead of the service's live
            // list.
            series.episodeAdapter.setDownloadList(new ArrayList<>(DownloadService.downloadList));
            series.episodeAdapter.notifyDataSetChanged();
        }
        // The runnable is reposted even while the adapter is still null, so rows start updating
        // once the list has been built.
        series.uiHandler.postDelayed(this, 1000);
    }
}
