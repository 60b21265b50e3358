/*
 * Maps the Sports home's taps through a fixed table from mode to tile kind. Renew rows mark their
 * download as started through HomeLoad before starting it through SportsLongClickListener.refresh;
 * every other mode opens its tile through HomeTiles.
 */
package listeners;

import android.view.View;

import components.HomeLoad;
import components.HomeTiles;

import lantevik.streambox.activity.ui.SportsActivity;

/**
 * The Sports home's taps: the renew rows (3 live, 5 movies, 6 series) show their bar and download;
 * the other modes open their tile's screen (see HomeTiles). A renew row's entry is its kind.
 */
public final class SportsClickListener implements View.OnClickListener {

    /**
     * Indexed by mode, so mode must be 0 to 14 or the lookup throws. Entries 3, 5 and 6 are 0, 1
     * and 2, the kinds refresh understands.
     */
    private static final int[] TILES = {2, 3, 4, 0, 11, 1, 2, 5, 6, 7, 8, 10, 9, 0, 1};

    public final SportsActivity activity;
    public final int mode;

    public SportsClickListener(SportsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 3, 5, 6 -> {
                // Marked as started before the download begins, so the row shows its bar first.
                HomeLoad.started(activity, TILES[mode]);
                SportsLongClickListener.refresh(activity, TILES[mode]);
            }
            default -> HomeTiles.open(activity, TILES[mode]);
        }
    }
}
