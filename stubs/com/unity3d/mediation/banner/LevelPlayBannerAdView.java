// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.banner.LevelPlayBannerAdView: a
// banner. Here it is a plain View that shows nothing; loadAd reports loaded on the main thread.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends View {
    private LevelPlayBannerAdViewListener bannerListener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
    }

    /**
     * The size is ignored here, unlike LevelPlay, which sizes the banner by it.
     */
    public void setAdSize(LevelPlayAdSize adSize) {
    }

    public void setPlacementName(String placementName) {
    }

    public void setBannerListener(LevelPlayBannerAdViewListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) {
                bannerListener.onAdLoaded(new LevelPlayAdInfo());
            }
        });
    }
}
