// Stand-in for Media3's RtspMediaSource (androidx.media3.exoplayer.rtsp): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;

public class RtspMediaSource extends MediaSource {

    public RtspMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        public Factory() {
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
