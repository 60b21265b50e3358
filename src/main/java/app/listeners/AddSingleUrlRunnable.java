/*
 * Runnable that AddSingleURLActivity runs when work ends. Type 0 restores the add button: the icon
 * is shown, the spinner is hidden, and on TV boxes focus goes to the button row. Any other type
 * records single_stream as the login type and moves to SingleStreamActivity, finishing this
 * screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.utils.DeviceUtils;

import com.diamond.tv.player.R;

import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.SingleStreamActivity;

public final class AddSingleUrlRunnable implements Runnable {
    public final int type;
    public final AddSingleURLActivity activity;

    public AddSingleUrlRunnable(AddSingleURLActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (type == 0) {
            // The restore is skipped while the activity is finishing, because its views are about
            // to go away.
            if (!activity.isFinishing()) {
                activity.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.pb_add).setVisibility(View.GONE);
                if (DeviceUtils.isTvBox(activity)) {
                    activity.findViewById(R.id.ll_btn_add).requestFocus();
                }
            }
        } else {
            activity.sharedPref.setLoginType("single_stream");
            activity.startActivity(new Intent(activity, SingleStreamActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        }
    }
}
