// Stand-in for Media3's DefaultDrmSessionManagerProvider (androidx.media3.exoplayer.drm): no item here carries DRM.
package androidx.media3.exoplayer.drm;

import androidx.media3.common.MediaItem;

public class DefaultDrmSessionManagerProvider {

    public final int mode;

    public DefaultDrmSessionManagerProvider(int mode) {
        this.mode = mode;
    }

    public DrmSessionManager get(MediaItem mediaItem) {
        // This gives DRM_UNSUPPORTED even for an item with DRM settings, unlike Media3.
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    public static DrmSessionManager createManager(MediaItem.DrmConfiguration drmConfiguration) {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
}
