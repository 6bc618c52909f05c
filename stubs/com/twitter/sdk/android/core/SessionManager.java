// Stand-in for the Twitter Kit class com.twitter.sdk.android.core.SessionManager: holds the active
// session.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    /** Null when nobody is signed in. */
    public T getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(T session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
