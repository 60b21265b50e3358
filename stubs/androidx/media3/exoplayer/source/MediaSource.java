// Stand-in for Media3's MediaSource (androidx.media3.exoplayer.source.MediaSource): the media item it loads.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

public abstract class MediaSource {

    public final MediaItem mediaItem;

    protected MediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}
