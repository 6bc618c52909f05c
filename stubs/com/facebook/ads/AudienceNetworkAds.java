// Stand-in for the Meta Audience Network class com.facebook.ads.AudienceNetworkAds: initialize has
// nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
