// Stand-in for Media3's MediaItem.LocalConfiguration (shrunk as u1.b0_2): a is the URI, c the DRM configuration.
package u1;

import android.net.Uri;

public class b0_2 {

    public final Uri a;
    public final y_2 c;

    public b0_2(Uri uri, y_2 drmConfiguration) {
        this.a = uri;
        this.c = drmConfiguration;
    }
}
