/*
 * Sends the system back gesture either into a player's own key handling or into the shared exit
 * prompt, depending on the mode.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;

/**
 * A screen's back-press callback; the mode names the screen. The players (4 VOD, 5 live) take it as
 * their back key: an open overlay closes first. The homes (0 VUI, 1 Vibe, 22 Christmas, 24
 * Halloween, 29 Sports), the sign-in screens (14 username and password, 15 activation code,
 * 16 device) and the list of the ways to sign in (30) ask before leaving the app.
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final int mode;
    public final Activity activity;

    public BackPressCallback(Activity activity, int mode) {
        // Passing true enables the callback at once, so it intercepts back presses as soon as it
        // is registered.
        super(true);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (mode == 4 || mode == 5) {
            // A synthetic back key-down goes to the activity's onKeyDown; the player finishes only
            // when that returns false, meaning nothing consumed the key.
            if (!activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                activity.finish();
            }
        } else {
            SharedState.handleExit(activity);
        }
    }
}
