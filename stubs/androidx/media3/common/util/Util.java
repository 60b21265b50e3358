// Stand-in for Media3's Util (androidx.media3.common.util.Util): content type of a URI and the default user agent.
package androidx.media3.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public final class Util {

    private Util() {
    }

    /** 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 anything else, by scheme and file name. */
    public static int inferContentType(Uri uri) {
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) {
            return 3;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) {
            return 0;
        } else if (path.endsWith(".m3u8")) {
            return 2;
        } else if (path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith("/manifest")) {
            return 1;
        }
        return 4;
    }

    public static String getUserAgent(Context context) {
        return context.getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3";
    }
}
