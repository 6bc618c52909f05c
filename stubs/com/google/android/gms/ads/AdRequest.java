// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdRequest: the request
// given to a load. It carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
