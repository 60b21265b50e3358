// Stand-in for Media3's MediaItem (shrunk as u1.f0): b is its local configuration with the URI.
package u1;

import android.net.Uri;

public class f0 {

    public final b0_2 b;

    public f0(b0_2 localConfiguration) {
        this.b = localConfiguration;
    }

    public static f0 b(Uri uri) {
        return new f0(new b0_2(uri, null));
    }
}
