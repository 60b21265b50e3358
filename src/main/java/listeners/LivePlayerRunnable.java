/*
 * Carries out one live-player action chosen by mode, meant to be posted; every mode above 3
 * refreshes the channel list.
 */
package listeners;

import config.AppConfig;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

/**
 * Posted work of the live player: 0 plays the current channel, 1 unlocks the screen, 2 goes to the
 * next channel once the next page has loaded (back to the first when none came), 3 hides the lock
 * overlay's content, 4 refreshes the open channel list.
 */
public final class LivePlayerRunnable implements Runnable {

    public final ExoPlayerLiveActivity activity;
    public final int mode;

    public LivePlayerRunnable(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.playCurrentChannel();
                break;
            case 1:
                activity.setLocked(false);
                break;
            case 2:
                // Advances the global position and wraps around: with 10 channels, position 9
                // becomes 0. The activity is then recreated.
                int next = AppConfig.livePosition + 1;
                AppConfig.livePosition = next < AppConfig.liveChannels.size() ? next : 0;
                activity.recreate();
                break;
            case 3:
                activity.hideLockOverlay();
                break;
            default:
                // Skipped when the activity has no adapter yet, which avoids a null dereference.
                if (activity.recyclerAdapter != null) {
                    activity.recyclerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
