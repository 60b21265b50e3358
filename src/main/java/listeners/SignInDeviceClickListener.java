/*
 * Handles the device sign-in screen's two buttons, passing any mode other than 0 to the VPN
 * settings; both reuse SignInClickListener's static helpers.
 */
package listeners;

import android.view.View;

import lantevik.streambox.activity.SignInDeviceActivity;

/**
 * Buttons of the device sign-in: 0 lists the saved users, 1 opens the VPN settings.
 */
public final class SignInDeviceClickListener implements View.OnClickListener {

    public final SignInDeviceActivity activity;
    public final int mode;

    public SignInDeviceClickListener(SignInDeviceActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            SignInClickListener.showUsers(activity);
        } else {
            SignInClickListener.openVpn(activity);
        }
    }
}
