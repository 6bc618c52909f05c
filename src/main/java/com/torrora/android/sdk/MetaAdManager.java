package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.torrora.android.sdk.listener.FbInterstitialAdListener;
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener;

/**
 * Meta Ad Sdk
 *
 */
public class MetaAdManager {

    /**
     * @param placementId the Facebook Audience Network placement ID for the ad you have created.
     */
    public static void loadBannerAd(Activity activity, String placementId, AdSize bannerSize, ViewGroup container) {
        // The fully qualified name is needed because this class has the same simple name.
        com.torrelia.login.MetaAdManager.INSTANCE.loadBannerAd(activity, placementId, bannerSize, container);
    }


    /**
     * @param placementId the Facebook Audience Network placement ID for the ad you have created.
     */
    public static void loadInterstitialAd(Activity activity, String placementId, FbInterstitialAdListener interstitialAdListener) {
        com.torrelia.login.MetaAdManager.INSTANCE.loadInterstitialAd(activity, placementId, interstitialAdListener);
    }

    /**
     * @param placementId the Facebook Audience Network placement ID for the ad you have created.
     */
    public static void loadRewardedVideoAd(Activity activity, String placementId, FbRewardedVideoAdListener verifyCallback) {
        // Results and any reward reach the caller only through verifyCallback.
        com.torrelia.login.MetaAdManager.INSTANCE.loadRewardedVideoAd(activity, placementId, verifyCallback);
    }

}
