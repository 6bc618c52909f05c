// Stand-in for the Meta Audience Network class com.facebook.ads.AdView: a banner. Here it is a plain
// View that shows nothing; with no listener given, loadAd has nobody to tell.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
