// Stand-in for the Meta Audience Network class com.facebook.ads.AdError: the error of a failed load
// or show. The stand-in ads never fail.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
