// Stand-in for Google Cast's RemoteMediaClient, not served: keeps what was loaded to the receiver.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;

public class RemoteMediaClient {

    public MediaInfo loadedMedia;
    public MediaLoadOptions loadOptions;

    /**
     * Only stores the media and options and returns nothing, unlike the Cast client's load, which
     * sends them to the receiver and returns a PendingResult.
     */
    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        loadedMedia = mediaInfo;
        loadOptions = options;
    }
}
