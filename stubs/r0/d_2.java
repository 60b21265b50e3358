// Stand-in for AndroidX's ContentInfoCompat.BuilderCompat under its shrunk name (r0.d_2).
package r0;

import android.net.Uri;
import android.os.Bundle;

public interface d_2 {
    void setExtras(Bundle extras);

    void g(int flags);

    void b(Uri linkUri);

    h_2 build();
}
