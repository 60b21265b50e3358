/*
 * Receives the result from NotificationPermission and ignores it, so callers go on either way.
 */
package push;

/**
 * Where a home goes on after the notification permission was asked: the answer does not stop it.
 */
public final class PermissionContinuation {

    public void onResult(boolean granted) {
    }
}
