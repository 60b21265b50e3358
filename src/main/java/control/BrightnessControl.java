/*
 * Keeps a reference to the player activity whose window brightness it concerns.
 */
package control;

import android.app.Activity;

/**
 * The screen brightness of a player's window.
 */
public final class BrightnessControl {

    public final Activity activity;

    public BrightnessControl(Activity activity) {
        this.activity = activity;
    }
}
