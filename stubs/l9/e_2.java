// Stand-in for Media3's DRM session manager provider (shrunk as l9.e_2): no item here carries DRM.
package l9;

import androidx.media3.common.MediaItem;

import i2.n_2;

public class e_2 {

    public final int mode;

    public e_2(int mode) {
        this.mode = mode;
    }

    public n_2 x(MediaItem mediaItem) {
        return n_2.h;
    }

    public static n_2 t(MediaItem.DrmConfiguration drmConfiguration) {
        return n_2.h;
    }
}
