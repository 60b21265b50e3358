package util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Request parts and texts shared by the app's screens.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** The query part that signs a player_api.php request in: "username=...&password=...". */
    public static String encodeCredentials(String username, String password) {
        return "username=" + URLEncoder.encode(username, StandardCharsets.UTF_8)
                + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8);
    }

    /** An input error, in white so it reads on the app's dark fields. */
    public static CharSequence formatError(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
