package wk;

import android.content.Context;
import android.content.Intent;

import lantevik.streambox.activity.DownloadService;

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
    public boolean downloading;

    public DownloadItem(String downloadType, String streamId, String name, String image, String container, String url) {
        this.downloadType = downloadType;
        this.streamId = streamId;
        this.name = name;
        this.image = image;
        this.container = container;
        this.url = url;
    }

    /** Queues it in DownloadService. */
    public void start(Context context) {
        context.startService(new Intent(context, DownloadService.class).putExtra("download_type", downloadType)
                .putExtra("stream_id", streamId).putExtra("name", name).putExtra("image", image)
                .putExtra("container", container).putExtra("url", url));
    }

    /** Stops and drops its download in DownloadService. */
    public void cancel(Context context) {
        context.startService(new Intent(context, DownloadService.class).setAction(DownloadService.ACTION_CANCEL)
                .putExtra("stream_id", streamId));
    }
}
