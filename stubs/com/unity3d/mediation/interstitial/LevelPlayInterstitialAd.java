// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.interstitial.LevelPlayInterstitialAd.
// No ad is fetched: loadAd reports loaded and makes the ad ready; showAd on a ready ad reports
// displayed and closed. All events come on the main thread. No placement is ever capped.
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    /**
     * adUnitId is ignored here; LevelPlay loads ads for that unit.
     */
    public LevelPlayInterstitialAd(String adUnitId) {
    }

    public static boolean isPlacementCapped(String placementName) {
        return false;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new LevelPlayAdInfo());
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        showAd(activity, null);
    }

    /**
     * placementName is ignored, unlike LevelPlay, which applies that placement.
     */
    public void showAd(Activity activity, String placementName) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                LevelPlayAdInfo adInfo = new LevelPlayAdInfo();
                listener.onAdDisplayed(adInfo);
                listener.onAdClosed(adInfo);
            }
        });
    }
}
