// Stand-in for Media3's DashMediaSource (androidx.media3.exoplayer.dash): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.dash;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

public class DashMediaSource extends MediaSource {

    public DashMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        /**
         * Both factories are ignored here, while Media3 fetches the manifest and the chunks
         * through them.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public DashMediaSource createMediaSource(MediaItem mediaItem) {
            return new DashMediaSource(mediaItem);
        }
    }
}
