// Stand-in for the maker's UI library formatting helper (androidx.nemosofts.utils.FormatUtils), not served.
package androidx.nemosofts.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FormatUtils() {
    }

    /** 0 gives "0 B", 1536 gives "1.5 KB", 1048576 gives "1.0 MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }

    /** The MIME type of a stream by its file name. */
    public static String getMimeType(String url) {
        String path = url.toLowerCase(Locale.US).replaceFirst("[?#].*$", "");
        if (path.endsWith(".m3u8")) {
            return "application/x-mpegURL";
        } else if (path.endsWith(".mpd")) {
            return "application/dash+xml";
        } else if (path.endsWith(".ts")) {
            return "video/mp2t";
        } else if (path.endsWith(".mkv")) {
            return "video/x-matroska";
        }
        return "video/mp4";
    }

    /** A time in seconds since 1970 (as text) in the given date pattern; empty when it is not a number. */
    public static String convertIntToDate(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
