// Stand-in for the Twitter Kit class com.twitter.sdk.android.core.SessionManager. The stand-in keeps
// no session, so clearing one has nothing to do.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    public void clearActiveSession() {
    }
}
