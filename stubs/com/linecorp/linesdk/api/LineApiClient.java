// Stand-in for the LINE SDK class com.linecorp.linesdk.api.LineApiClient. The stand-in login keeps
// no session, so logging out has nothing to clear.
package com.linecorp.linesdk.api;

public class LineApiClient {
    public void logout() {
    }
}
