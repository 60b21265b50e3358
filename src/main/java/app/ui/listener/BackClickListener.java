/*
 * Closes the activity it was built with on any click; the stored mode never changes what happens.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

/**
 * The on-screen back arrow of a screen: closes it. The mode names the screen.
 */
public final class BackClickListener implements View.OnClickListener {

    public final int mode;
    public final Activity activity;

    public BackClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
