// Stand-in for Google Cast's SessionManager, not served: no receiver is found here; startSession() stands for one
// that the user picked, and tells the listeners.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession session;

    /**
     * The type argument is ignored in this stub, so the listener hears every session, unlike the
     * Cast SessionManager, which reports only sessions of the given class.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> type) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> type) {
        listeners.remove(listener);
    }

    public CastSession startSession() {
        session = new CastSession();
        session.connected = true;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, "session");
        }
        return session;
    }
}
