// Stand-in for Media3's SsMediaSource (androidx.media3.exoplayer.smoothstreaming): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.smoothstreaming;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

public class SsMediaSource extends MediaSource {

    public SsMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        /**
         * Both factories are ignored here, while Media3 fetches the manifest and the chunks
         * through them.
         */
        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public SsMediaSource createMediaSource(MediaItem mediaItem) {
            return new SsMediaSource(mediaItem);
        }
    }
}
