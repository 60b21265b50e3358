// Stand-in for Media3's ProgressiveMediaSource (androidx.media3.exoplayer.source.ProgressiveMediaSource): keeps the item
// and the data source factory that would read it.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import ui.ExtractorsProvider;

public class ProgressiveMediaSource extends MediaSource {

    public final DataSource.Factory dataSourceFactory;

    /**
     * Ignores the extractors, DRM manager, error policy and interval, which Media3's source uses
     * when loading.
     */
    public ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory,
                                  ExtractorsProvider extractorFactory, DrmSessionManager drmSessionManager,
                                  DefaultLoadErrorHandlingPolicy loadErrorPolicy, int continueLoadingCheckIntervalBytes,
                                  Object unused) {
        super(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
    }
}
