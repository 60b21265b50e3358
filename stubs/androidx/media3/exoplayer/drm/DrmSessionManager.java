// Stand-in for Media3's DrmSessionManager (androidx.media3.exoplayer.drm.DrmSessionManager); DRM_UNSUPPORTED is the one
// without DRM.
package androidx.media3.exoplayer.drm;

public class DrmSessionManager {

    public static final DrmSessionManager DRM_UNSUPPORTED = new DrmSessionManager();
}
