// Stand-in for Google Cast's SessionManagerListener, not served.
package com.google.android.gms.cast.framework;

/**
 * Only two callbacks here, unlike the Cast interface, which also has starting, start-failed,
 * ending, resuming, resumed, resume-failed and suspended callbacks.
 */
public interface SessionManagerListener<T> {

    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
