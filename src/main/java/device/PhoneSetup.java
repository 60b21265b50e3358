/*
 * Holds an activity and, when start is called, sets its requested orientation to sensor landscape
 * so it turns between both landscape sides.
 */
package device;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * On a phone the homes follow the sensor between the two landscape sides.
 */
public final class PhoneSetup {

    public final Activity activity;

    public PhoneSetup(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
