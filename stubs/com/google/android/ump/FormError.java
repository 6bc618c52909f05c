// Stand-in for the Google User Messaging Platform class com.google.android.ump.FormError: the error
// of a consent update or form. The stand-in never fails.
package com.google.android.ump;

public class FormError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
