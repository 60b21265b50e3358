// Stand-in for Media3's DashMediaSource (androidx.media3.exoplayer.dash): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.dash;

import androidx.media3.common.MediaItem;

import t2.a_2;
import z1.g_2;

public class DashMediaSource extends a_2 {

    public DashMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        public Factory(bj.a_2 chunkSourceFactory, g_2 manifestDataSourceFactory) {
        }

        /** createMediaSource */
        public DashMediaSource c(MediaItem mediaItem) {
            return new DashMediaSource(mediaItem);
        }
    }
}
