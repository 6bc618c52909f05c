// Stand-in for the Meta Audience Network class com.facebook.ads.AdError: the error of a failed load
// or show. The stand-in ads never fail.
package com.facebook.ads;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
