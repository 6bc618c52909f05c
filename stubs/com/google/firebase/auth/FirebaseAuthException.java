// Stand-in for Firebase Auth's FirebaseAuthException: a failed sign-in with its error code.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
