/*
 * Receives the EPG list for the live channel. The line is hidden when loading starts and shown
 * again only for a successful, non-empty result, so a failure leaves it hidden. The first item is
 * the programme on now, and when a second item exists its title is added after a dot. The time
 * range comes from the first item's start and end.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

import interfaces.ListLoadListener;

import item.ItemEpg;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Mode 20: the live player's EPG line: the programme on now and its time, and the next one.
 */
public final class LiveEpgListener implements ListLoadListener {

    public final ExoPlayerLiveActivity activity;
    public final int mode;

    public LiveEpgListener(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        activity.epgLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        // Stops when the activity is finishing, so the views of a closing screen are not touched.
        if (activity.isFinishing() || !success.equals("1") || itemList.isEmpty()) {
            return;
        }
        ItemEpg now = (ItemEpg) itemList.get(0);
        String title = now.title;
        if (itemList.size() > 1) {
            title += " · " + ((ItemEpg) itemList.get(1)).title;
        }
        activity.epgTitleView.setText(title);
        activity.epgTimeView.setText(time(now.start) + " - " + time(now.end));
        activity.epgLayout.setVisibility(View.VISIBLE);
    }

    /** "2026-12-15 20:00:00" gives "20:00". */
    private static String time(String dateTime) {
        // Characters 11 to 15 are the hours and minutes of a "yyyy-MM-dd HH:mm:ss" value; shorter
        // strings are shown whole.
        return dateTime.length() >= 16 ? dateTime.substring(11, 16) : dateTime;
    }
}
