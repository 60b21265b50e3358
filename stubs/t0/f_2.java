// Stand-in for AndroidX's InputContentInfoCompat (API 25+) under its shrunk name (t0.f_2).
package t0;

import android.content.ClipDescription;
import android.net.Uri;

public class f_2 {

    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public f_2(Uri linkUri, ClipDescription description, Uri contentUri) {
        this.linkUri = linkUri;
        this.description = description;
        this.contentUri = contentUri;
    }
}
