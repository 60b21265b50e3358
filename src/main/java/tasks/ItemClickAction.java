/*
 * Forwards a tapped position in the device's linked-user list to the shared sign-in flow.
 */
package tasks;

import android.content.ContentValues;

import app.ui.listener.SelectHandler;

import lantevik.streambox.activity.SignInDeviceActivity;

import listeners.SignInClickListener;

/**
 * Mode 21: a user linked to this device was picked; it signs in on its server.
 */
public final class ItemClickAction implements SelectHandler {

    public final SignInDeviceActivity activity;
    public final int mode;

    public ItemClickAction(SignInDeviceActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSelect(int position) {
        // Every entry of devices is cast to ContentValues, so the list must hold only those, and
        // position must lie within its size.
        SignInClickListener.signIn(activity, (ContentValues) activity.devices.get(position));
    }
}
