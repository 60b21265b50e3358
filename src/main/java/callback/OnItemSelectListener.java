package callback;

import android.view.View;

import java.util.ArrayList;

import config.AppConfig;

import interfaces.ListLoadListener;

import item.ItemChannel;

import lantevik.streambox.activity.ExoPlayerLiveActivity;

import listeners.LivePlayerRunnable;

import loader.ChannelLoader;

/**
 * Mode 29: a page of channels for the live player has loaded: it joins the channel list, a short
 * page marks the last one, then the waiting step runs.
 */
public final class OnItemSelectListener implements ListLoadListener {

    public final ExoPlayerLiveActivity activity;
    public final LivePlayerRunnable onReady;
    public final int mode;
    public final boolean unused;

    public OnItemSelectListener(ExoPlayerLiveActivity activity, LivePlayerRunnable onReady, int mode, boolean unused) {
        this.activity = activity;
        this.onReady = onReady;
        this.mode = mode;
        this.unused = unused;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(ArrayList itemList, String success) {
        activity.loadingPage = false;
        activity.progressBar.setVisibility(View.GONE);
        if (success.equals("1")) {
            for (Object channel : itemList) {
                AppConfig.liveChannels.add((ItemChannel) channel);
            }
            activity.pageCount++;
            activity.lastPage = itemList.size() < ChannelLoader.PAGE_SIZE;
        }
        if (onReady != null) {
            onReady.run();
        }
    }
}
