// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdError: an error
// reported by an ad.
package com.google.android.gms.ads;

public class AdError {
    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
