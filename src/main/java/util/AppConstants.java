/*
 * Static helpers shared across screens. They build player_api.php query strings with encoded
 * credentials, format track info from an ExoPlayer and input errors, and run small UI helpers for
 * the Wi-Fi icon, the greeting, rating stars and download file extensions. The only state is one
 * shared Random.
 */
package util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;

import com.diamond.tv.player.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import cl.y_2;

/**
 * Request parts and texts shared by the app's screens.
 */
public final class AppConstants {

    /**
     * One unseeded generator that any caller can share.
     */
    public static final Random random = new Random();

    private AppConstants() {
    }

    /** A player_api.php request for one item: action, the item's parameter name and value, and the account. */
    public static y_2 getApiRequest(String action, String paramName, String paramValue, String username, String password) {
        // Only the credentials and paramValue are URL-encoded; action and paramName go in as
        // given. For example, user u, password p, action x, param id and value "a b" give
        // "username=u&password=p&action=x&id=a+b".
        return new y_2(encodeCredentials(username, password) + "&action=" + action + "&"
                + paramName + "=" + URLEncoder.encode(paramValue, StandardCharsets.UTF_8));
    }

    /** The text, trimmed, or the default when there is none. */
    public static String textOrDefault(StringBuilder text, String fallback) {
        // Whitespace-only text counts as none; for example, "  " gives the fallback.
        String trimmed = text.toString().trim();
        return trimmed.isEmpty() ? fallback : trimmed;
    }

    /** The query part that signs a player_api.php request in: "username=...&password=...". */
    public static String encodeCredentials(String username, String password) {
        // URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26", which keeps
        // a password containing "&" from splitting the query.
        return "username=" + URLEncoder.encode(username, StandardCharsets.UTF_8)
                + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
    }

    /** An input error, in white so it reads on the app's dark fields. */
    public static CharSequence formatError(String message) {
        SpannableString text = new SpannableString(message);
        // The span covers the whole message, so every character is white.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The playing video track as text: size, type, bit rate and frame rate, each when known. */
    public static String getVideoInfo(ExoPlayer player, boolean brief) {
        Format format = player.videoFormat;
        // Width and height always come first, and brief stops there, giving for example "1920 x
        // 1080".
        StringBuilder info = new StringBuilder(format.width + " x " + format.height);
        if (!brief) {
            // The bit rate uses integer division, so 4,500,000 bps gives "4500 kbps". A
            // non-positive (unknown) bit rate and a null MIME type are skipped.
            appendKnown(info, format.sampleMimeType, format.bitrate > 0 ? format.bitrate / 1000 + " kbps" : null);
            if (format.frameRate > 0) {
                // Locale.US keeps a dot as the decimal mark on every device, so 29.97 gives "29.97
                // fps".
                info.append('\n').append(String.format(Locale.US, "%.2f fps", format.frameRate));
            }
        }
        return info.toString();
    }

    /** The playing audio track as text: type, channels and sample rate, each when known; empty with none. */
    public static String getAudioInfo(ExoPlayer player) {
        Format format = player.audioFormat;
        // With no audio track the result is an empty string rather than a failure.
        if (format == null) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        appendKnown(info, format.sampleMimeType, format.channelCount > 0 ? format.channelCount + " ch" : null);
        appendKnown(info, format.sampleRate > 0 ? format.sampleRate + " Hz" : null, null);
        // trim removes the newline appendKnown puts before the first part, giving for example
        // "audio/mp4a-latm\n2 ch\n48000 Hz".
        return info.toString().trim();
    }

    /**
     * Appends each non-null part on a new line, each preceded by a newline; two nulls add nothing.
     */
    private static void appendKnown(StringBuilder info, String first, String second) {
        for (String part : new String[]{first, second}) {
            if (part != null) {
                info.append('\n').append(part);
            }
        }
    }

    /** The video's width to height, 16:9 while its size is unknown. */
    public static Rational getAspectRatio(Format videoSize) {
        // Zero or negative sizes also fall back, which keeps a zero denominator out of the
        // Rational.
        if (videoSize == null || videoSize.width <= 0 || videoSize.height <= 0) {
            return new Rational(16, 9);
        }
        return new Rational(videoSize.width, videoSize.height);
    }

    /** The Wi-Fi icon: connected or not. */
    public static void updateWifiIcon(ImageView icon, Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or Ethernet shows the off icon.
        boolean wifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        icon.setImageResource(wifi ? R.drawable.ic_wifi : R.drawable.ic_wifi_off);
    }

    /** Good morning (before noon), afternoon (before six) or evening. */
    public static String getGreeting(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the device's local hour: 11 is morning, 12 to 17 is afternoon, and 18 onward is
        // evening.
        return context.getString(hour < 12 ? R.string.good_morning : hour < 18 ? R.string.good_afternoon : R.string.good_evening);
    }

    /** The extension a downloaded file of this container gets: "mp4" and ".mp4" give ".mp4". */
    public static String toFileName(String container) {
        // replaceFirst removes at most one leading dot before one is added back, so "mp4" and
        // ".mp4" give the same extension.
        return "." + container.replaceFirst("^\\.", "");
    }

    /** Five stars for a rating out of 10, half a rating point a star; "0" or none hides them. */
    public static void showStars(String rating, ImageView... stars) {
        double value;
        try {
            // A null or non-numeric rating counts as 0 and hides every star.
            value = Double.parseDouble(rating);
        } catch (NumberFormatException | NullPointerException e) {
            value = 0;
        }
        // The rating is halved and rounded half up. "7.4" gives 3.7, so 4 stars; "7" gives 3.5,
        // also 4; "9.9" gives 5; anything above 10 fills them all.
        long filled = Math.round(value / 2);
        for (int i = 0; i < stars.length; i++) {
            // Visibility is set on every star each call, so a later rating of 0 or below hides
            // stars that were shown before.
            stars[i].setVisibility(value > 0 ? View.VISIBLE : View.GONE);
            stars[i].setImageResource(i < filled ? R.drawable.ic_star : R.drawable.ic_star_border);
        }
    }
}
