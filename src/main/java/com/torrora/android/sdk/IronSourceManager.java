/*
 * Static pass-throughs to IronSourceHelper.INSTANCE for LevelPlay ads. Rewarded video is
 * listener-driven: listeners are registered through the two setters, and loadRewardedVideo and
 * showRewardedVideo take no callback of their own. Interstitials are created through
 * loadInterstitialAd, whose InterstitialAdCreatedListener hands back the LevelPlayInterstitialAd
 * object that showInterstitialAd takes.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.torrelia.login.IronSourceHelper;

public class IronSourceManager {


    public static void loadBannerAd(final Activity activity, final String userId,final ViewGroup adViewContainer, final LevelPlayAdSize adSize, final LevelPlayBannerAdViewListener listener, final String placementName) {
        IronSourceHelper.INSTANCE.loadBannerAd( activity,  userId, adViewContainer, adSize,  listener,  placementName);
    }

    public static void loadInterstitialAd(String userId, final InterstitialAdCreatedListener listener, LevelPlayInterstitialAdListener levelPlayInterstitialAdListener) {
        // The helper takes the LevelPlay listener before the created-listener, the reverse of this
        // method's parameter order, so the two must not be swapped when either signature changes.
        IronSourceHelper.INSTANCE.createInterstitialAd(userId ,levelPlayInterstitialAdListener,listener);
    }

    public static void loadRewardedVideo() {
        IronSourceHelper.INSTANCE.loadRewardedVideo();
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        IronSourceHelper.INSTANCE.setRewardedListener(listener);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        IronSourceHelper.INSTANCE.setRewardedManualListener(listener);
    }

    /**
     * @param activity activity
     * @param ad levelPlayInterstitialAd
     */
    public static void showInterstitialAd(Activity activity, LevelPlayInterstitialAd ad) {
        // Calls the same helper method as the three-argument overload below, with an empty string
        // passed as the placement name.
        IronSourceHelper.INSTANCE.showInterstitialAd(activity, ad,"");
    }

    public static void showRewardedVideo() {
        IronSourceHelper.INSTANCE.showRewardedAd();
    }

    /**
     * @param activity activity
     * @param ad levelPlayInterstitialAd
     * @param placementName for ironsource placement
     */
    public static void showInterstitialAd(Activity activity, LevelPlayInterstitialAd ad,String placementName) {
        IronSourceHelper.INSTANCE.showInterstitialAd(activity, ad,placementName);
    }

    /**
     * @param placementName for ironsource placement
     */
    public static void showRewardedVideo(String placementName) {
        // With a placement name this calls showRewardedAdForPlacement, a different helper method
        // from the one the no-argument showRewardedVideo uses.
        IronSourceHelper.INSTANCE.showRewardedAdForPlacement(placementName);
    }

    /**
     * Callback through which loadInterstitialAd delivers the LevelPlayInterstitialAd it created,
     * for later use with showInterstitialAd.
     */
    public interface InterstitialAdCreatedListener {
        void onCreated(LevelPlayInterstitialAd ad);
    }
}
