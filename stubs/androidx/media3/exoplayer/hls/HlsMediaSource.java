// Stand-in for Media3's HlsMediaSource (androidx.media3.exoplayer.hls): a media source for the item it was made for; loads nothing.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.MediaSource;

public class HlsMediaSource extends MediaSource {

    public HlsMediaSource(MediaItem mediaItem) {
        super(mediaItem);
    }

    public static final class Factory {

        /**
         * The data source factory is ignored here, while Media3 loads playlists and segments
         * through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem);
        }
    }
}
