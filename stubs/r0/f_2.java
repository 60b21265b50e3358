// Stand-in for AndroidX's ContentInfoCompat compat wrapper under its shrunk name (r0.f_2): wraps the platform ContentInfo.
package r0;

import android.view.ContentInfo;

public class f_2 {

    public final ContentInfo info;

    public f_2(ContentInfo info) {
        this.info = info;
    }
}
