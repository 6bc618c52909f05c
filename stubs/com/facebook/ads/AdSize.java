// Stand-in for the Meta Audience Network class com.facebook.ads.AdSize: the size of a banner.
// BANNER_HEIGHT_50 is the standard one a game passes in.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
