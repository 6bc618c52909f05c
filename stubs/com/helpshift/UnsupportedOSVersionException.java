// Stand-in for the Helpshift SDK X's install error (see com.helpshift.Helpshift).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {

    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
