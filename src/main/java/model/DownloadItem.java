/*
 * Holds one download's details and turns them into DownloadService commands. start() checks the
 * current network against the user's download settings and then sends every field as an Intent
 * extra, while cancel() sends only the stream id. The service is reached only through
 * startService, so both methods work from any screen that has a context.
 */
package model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.nemosofts.material.Toasty;

import com.diamond.tv.player.R;

import lantevik.streambox.activity.DownloadService;

import prefs.AppPreferences;

/**
 * A movie or episode that can be downloaded: what DownloadService needs to fetch and store it.
 * downloading is set while it is in the queue.
 */
public final class DownloadItem {

    public final String downloadType;
    public final String streamId;
    public final String name;
    public final String image;
    public final String container;
    public final String url;
    /**
     * Not changed by the code here.
     */
    public boolean downloading;

    public DownloadItem(String downloadType, String streamId, String name, String image, String container, String url) {
        this.downloadType = downloadType;
        this.streamId = streamId;
        this.name = name;
        this.image = image;
        this.container = container;
        this.url = url;
    }

    /** Queues it in DownloadService when the download settings allow the current network type (mobile, or Wi-Fi and the rest). */
    public void start(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as non-mobile, so the Wi-Fi setting decides.
        boolean mobile = network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
        SharedPreferences settings = new AppPreferences(context, 2).sharedPreferences;
        // Mobile downloads stay off until the user turns them on, while other networks are allowed
        // by default. For example, on mobile with no stored setting the default false blocks the
        // download and shows the mobile error.
        if (!settings.getBoolean(mobile ? "download_mobile_allowed" : "download_wifi_allowed", !mobile)) {
            Toasty.makeText(context, context.getString(mobile ? R.string.err_download_mobile_off : R.string.err_download_wifi_off), 0);
            return;
        }
        // The extra names are what DownloadService receives, and stream_id is also the key that
        // cancel() sends.
        context.startService(new Intent(context, DownloadService.class).putExtra("download_type", downloadType)
                .putExtra("stream_id", streamId).putExtra("name", name).putExtra("image", image)
                .putExtra("container", container).putExtra("url", url));
    }

    /** Stops and drops its download in DownloadService. */
    public void cancel(Context context) {
        // Only the stream id is sent, so it alone identifies the download the service drops.
        context.startService(new Intent(context, DownloadService.class).setAction(DownloadService.ACTION_CANCEL)
                .putExtra("stream_id", streamId));
    }
}
