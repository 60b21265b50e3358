/*
 * Routes each Christmas home tap by mode. The renew modes first show the matching bar through
 * HomeLoad.started and then start the download. Every other mode looks up its tile number in TILES
 * and hands it to HomeTiles.open.
 */
package dashboard;

import android.view.View;

import components.HomeLoad;
import components.HomeTiles;

import lantevik.streambox.activity.ui.ChristmasActivity;

/**
 * The Christmas home's taps: the renew rows (4 live, 5 movies, 6 series) show their bar and download;
 * the other modes open their tile's screen (see HomeTiles).
 */
public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Indexed by mode: mode 3 maps to 11, the notification sheet. Entries 4 to 6 are never read
     * because the case above handles those modes, and modes past 14 throw.
     */
    private static final int[] TILES = {2, 3, 4, 11, 0, 1, 2, 5, 6, 7, 8, 10, 9, 0, 1};

    public final ChristmasActivity activity;
    public final int mode;

    public ActivityClickListener(ChristmasActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 4, 5, 6 -> {
                // Subtracting 4 gives the kind: mode 5 shows pb_movie and downloads movies.
                HomeLoad.started(activity, mode - 4);
                ActivityLongClickListener.refresh(activity, mode - 4);
            }
            default -> HomeTiles.open(activity, TILES[mode]);
        }
    }
}
