// Stand-in for Media3's Util (shrunk as x1.g0_2): content type of a URI and the default user agent.
package x1;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public final class g0_2 {

    private g0_2() {
    }

    /** 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 anything else, by scheme and file name. */
    public static int K(Uri uri) {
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

    public static String I(Context context) {
        return context.getPackageName() + " (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3";
    }
}
