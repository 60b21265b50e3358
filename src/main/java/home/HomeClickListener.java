/*
 * Click handler whose mode picks either a renew download or a tile to open.
 */
package home;

import android.view.View;

import components.HomeLoad;
import components.HomeTiles;

import lantevik.streambox.activity.ui.HalloweenActivity;

/**
 * The Halloween home's taps: the renew rows (4 live, 5 movies, 6 series) show their bar and download;
 * the other modes open their tile's screen (see HomeTiles).
 */
public final class HomeClickListener implements View.OnClickListener {

    /**
     * Indexed by mode to give the tile number for HomeTiles.open, covering modes 0 to 14; modes 4
     * to 6 never read their entries.
     */
    private static final int[] TILES = {1, 2, 3, 4, 0, 1, 2, 11, 5, 6, 7, 8, 10, 9, 0};

    public final HalloweenActivity activity;
    public final int mode;

    public HomeClickListener(HalloweenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 4, 5, 6 -> {
                // mode - 4 turns 4, 5, 6 into kinds 0, 1, 2: mode 5 reports kind 1 started, then
                // downloads movies.
                HomeLoad.started(activity, mode - 4);
                HomeLongClickListener.refresh(activity, mode - 4);
            }
            default -> HomeTiles.open(activity, TILES[mode]);
        }
    }
}
