// Stand-in for AndroidX's InputContentInfoCompat (before API 25) under its shrunk name (m2.j_2).
package m2;

import android.content.ClipDescription;
import android.net.Uri;

public class j_2 {

    public final Uri linkUri;
    public final ClipDescription description;
    public final Uri contentUri;

    public j_2(int mode, Uri linkUri, ClipDescription description, Uri contentUri, boolean unused) {
        this.linkUri = linkUri;
        this.description = description;
        this.contentUri = contentUri;
    }
}
