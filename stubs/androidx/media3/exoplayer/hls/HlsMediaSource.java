// Stand-in for Media3's HlsMediaSource (androidx.media3.exoplayer.hls): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;

import t2.a_2;
import z1.g_2;

public class HlsMediaSource extends a_2 {

    public HlsMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        public Factory(g_2 dataSourceFactory) {
        }

        /** createMediaSource */
        public HlsMediaSource c(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem);
        }
    }
}
