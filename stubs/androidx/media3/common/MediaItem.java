// Stand-in for Media3's MediaItem (androidx.media3.common.MediaItem): localConfiguration holds its URI and, in its
// DrmConfiguration, the DRM settings.
package androidx.media3.common;

import android.net.Uri;

public class MediaItem {

    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(new LocalConfiguration(uri, null));
    }

    public static class LocalConfiguration {

        public final Uri uri;
        public final DrmConfiguration drmConfiguration;

        public LocalConfiguration(Uri uri, DrmConfiguration drmConfiguration) {
            this.uri = uri;
            this.drmConfiguration = drmConfiguration;
        }
    }

    /**
     * This is empty here, while Media3's DrmConfiguration holds the DRM scheme, licence URI and
     * request headers.
     */
    public static class DrmConfiguration {
    }
}
