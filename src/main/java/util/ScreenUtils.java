/*
 * Stateless screen helpers: a theme background looked up fresh from ThemeEngine on every call, a
 * jump to the launcher, and a state check that throws.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.nemosofts.theme.ThemeEngine;

import com.diamond.tv.player.R;

/**
 * Screen helpers shared by the app's screens.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen background for the stored theme page: 0 classic, 1 dark, 2 dark grey, 3 dark blue. */
    public static int themeBackground(Context context) {
        int page = new ThemeEngine(context).getThemePage();
        if (page == 1) {
            return R.drawable.bg_dark;
        } else if (page == 2) {
            return R.drawable.bg_dark_grey;
        } else if (page == 3) {
            return R.drawable.bg_dark_blue;
        }
        // Any other page value, including 0 or one out of range, falls through to the classic
        // background.
        return R.drawable.bg_classic;
    }

    /** Goes to the device's home screen. */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK starts the launcher in its own task rather than on the caller's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Throws when the state the caller relies on does not hold. */
    public static void checkState(boolean expression) {
        if (!expression) {
            // No message is attached, so only the stack trace tells which check failed.
            throw new IllegalStateException();
        }
    }
}
