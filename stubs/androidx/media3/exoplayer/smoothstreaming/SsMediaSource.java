// Stand-in for Media3's SsMediaSource (androidx.media3.exoplayer.smoothstreaming): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.smoothstreaming;

import androidx.media3.common.MediaItem;

import t2.a_2;
import z1.g_2;

public class SsMediaSource extends a_2 {

    public SsMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        public Factory(k6.t_2 chunkSourceFactory, g_2 manifestDataSourceFactory) {
        }

        /** createMediaSource */
        public SsMediaSource c(MediaItem mediaItem) {
            return new SsMediaSource(mediaItem);
        }
    }
}
