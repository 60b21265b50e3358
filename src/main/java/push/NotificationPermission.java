/*
 * A single shared instance tracks the screen in front through the activity lifecycle, because
 * requestPermission needs that screen to show the system dialog. Calls must come after attach(),
 * or there is no screen and the request is skipped. The continuation is called straight away
 * rather than after the user answers.
 */
package push;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the notification permission where the SDK needs it (Android 13 on), once unless forced,
 * from the screen in front, then lets the caller go on. attach() lets it follow the app's screens.
 */
public final class NotificationPermission implements Application.ActivityLifecycleCallbacks {

    private static final NotificationPermission INSTANCE = new NotificationPermission();
    private Activity current;
    /**
     * Kept in memory only, so a new process asks again.
     */
    private boolean asked;

    public static NotificationPermission getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
        // Unregistering first means repeated attach calls still register the callbacks only once.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void requestPermission(boolean force, PermissionContinuation continuation) {
        // Below Android 13, with no screen in front, or with the permission already granted,
        // nothing is needed and the continuation gets true.
        boolean needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && current != null
                && ContextCompat.checkSelfPermission(current, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
        if (needed && (force || !asked)) {
            asked = true;
            // The user's answer goes to the activity's onRequestPermissionsResult with code 101,
            // not to this class.
            ActivityCompat.requestPermissions(current, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
        // Reports false whenever the permission is missing, including on the call that just showed
        // the dialog.
        continuation.onResult(!needed);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the screen being tracked is forgotten, so a screen destroyed after another one
        // resumed does not clear the newer one.
        if (current == activity) {
            current = null;
        }
    }
}
