/*
 * Static pass-throughs to AppLovinAdManager.INSTANCE for AppLovin MAX ads. Interstitial and
 * rewarded loads take this SDK's own listener types rather than MAX listeners. The show methods
 * take the MaxInterstitialAd or MaxRewardedAd object directly.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;
import com.torrelia.login.AppLovinAdManager;

/**
 * 最大变现助手类
 *
 */
public final class ApplovinManager {

    public static void loadInterstitialAd(Activity activity, String adUnitId, ApplovinInterstitialAdListener listener) {
        AppLovinAdManager.INSTANCE.loadInterstitialAd(activity, adUnitId, listener);
    }

    public static void loadRewardedAd(Activity activity, String adUnitId, ApplovinRewardedAdListener listener) {
        AppLovinAdManager.INSTANCE.loadRewardedAd(activity, adUnitId, listener);
    }

    public static void showInterstitialAd(MaxInterstitialAd adView) {
        AppLovinAdManager.INSTANCE.showInterstitialAd(adView);
    }

    public static void showRewardedAd(MaxRewardedAd adView) {
        AppLovinAdManager.INSTANCE.showRewardedAd(adView);
    }

    /**
     * Only the banner takes a width in dp and a ViewGroup container, and it is the one load that
     * uses MAX's own MaxAdViewAdListener.
     */
    public static void loadBannerAd(Activity activity, String adUnitId, int widthDp, ViewGroup container, MaxAdViewAdListener listener) {
        AppLovinAdManager.INSTANCE.loadBannerAd(activity, adUnitId, widthDp, container, listener);
    }
}
