/*
 * Configures full-screen windows. setupScreen builds a list screen's frame: edge-to-edge drawing,
 * an insets listener on the theme_bg root, layout into the cutout and hidden system bars, then the
 * theme background, title and back arrow. The other methods each set one window flag or mode and
 * can be called alone. setupScreen needs the content view set first, because it looks up theme_bg,
 * tv_page_title and iv_back_page by id; a missing id fails with NullPointerException.
 */
package window;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.nemosofts.utils.DeviceUtils;

import util.ScreenUtils;
import com.diamond.tv.player.R;

import androidx.core.view.ViewCompat;

import listeners.InsetsListener;

import androidx.activity.EdgeToEdge;

/**
 * Window layout and system bars of a full-screen screen.
 */
public final class WindowHelper {

    /** The frame of a list screen: full screen, its theme background, title, and a back arrow (none on TV boxes). */
    public static void setupScreen(ComponentActivity activity, int title) {
        EdgeToEdge.enable(activity);
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.theme_bg), new InsetsListener(24));
        applyLayout(activity);
        applySystemBars(activity);
        // The theme page is read at this call, so a theme change shows on the next setupScreen.
        activity.findViewById(R.id.theme_bg).setBackgroundResource(ScreenUtils.themeBackground(activity));
        ((TextView) activity.findViewById(R.id.tv_page_title)).setText(title);
        View back = activity.findViewById(R.id.iv_back_page);
        back.setOnClickListener(v -> activity.finish());
        // GONE also takes the arrow out of the layout, not only out of sight.
        back.setVisibility(DeviceUtils.isTvBox(activity) ? View.GONE : View.VISIBLE);
    }

    private WindowHelper() {
    }

    /** Lays the window out into the display cutout. */
    public static void applyLayout(Activity activity) {
        // Cutout modes exist from API 28; on older devices this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /** Hides the status and navigation bars; a swipe shows them for a while. */
    public static void applySystemBars(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // With this behavior a swipe shows the bars over the content for a while, and they hide
        // again without another hide() call.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Keeps the keyboard closed until a field is touched, and pans the screen above it. */
    public static void applySoftInput(Activity activity) {
        // The state and adjust parts are separate fields of one mode value, so they are OR-ed
        // together.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /** Keeps the screen on while the screen shows. */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Full screen: no status bar over the content. */
    public static void applyFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
