/*
 * Turns the battery broadcast's level and scale into a percentage and sets it as the icon's
 * drawable level; for example level 45 of scale 50 gives 90.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

/**
 * Shows the battery charge on the player's battery icon, as its level (0 to 100).
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public final ImageView batteryIcon;
    public final int mode;

    public BatteryReceiver(ImageView batteryIcon, int mode) {
        this.batteryIcon = batteryIcon;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level (-1) or a scale of zero or less leaves the icon unchanged, which also
        // avoids dividing by zero.
        if (level >= 0 && scale > 0) {
            // Integer division rounds down, so 33 of a 200 scale gives 16.
            batteryIcon.setImageLevel(level * 100 / scale);
        }
    }
}
