/*
 * Static pass-throughs to AdMobManager.INSTANCE for Google Mobile Ads, each forwarding its
 * arguments unchanged. Load methods take an ad unit ID and a Google load callback. The ad object
 * that callback delivers is the type the matching show method takes, so the order is load, wait
 * for the callback, then show with that object.
 */
package com.torrora.android.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.torrelia.login.AdMobManager;

public class AdmobManager {

    public static void loadInterstitialAd(Activity activity, String adUnitId, InterstitialAdLoadCallback callback) {
        AdMobManager.INSTANCE.loadInterstitialAd(activity, adUnitId, callback);
    }
    public static void loadRewardedAd(Activity activity, String adUnitId, RewardedAdLoadCallback callback) {
        AdMobManager.INSTANCE.loadRewardedAd(activity, adUnitId, callback);
    }

    /**
     * Takes an AdView the caller has already built, with no Activity or ad unit ID parameter, so
     * the view carries its own configuration.
     */
    public static void loadBannerAd(AdView adView, AdListener adListener) {
        AdMobManager.INSTANCE.loadBannerAd(adView, adListener);
    }

        public static void loadRewardedInterstitialAd(Activity activity, String adUnitId, RewardedInterstitialAdLoadCallback callback) {
        AdMobManager.INSTANCE.loadRewardedInterstitialAd(activity, adUnitId, callback);
    }

    /**
     * Interstitial show needs only a FullScreenContentCallback, since no reward is involved.
     */
    public static void showInterstitialAd(Activity activity, InterstitialAd interstitialAd, FullScreenContentCallback fullScreenContentCallback) {
        AdMobManager.INSTANCE.showInterstitialAd(activity, interstitialAd, fullScreenContentCallback);
    }

    /**
     * Rewarded shows take two listeners: a FullScreenContentCallback for display events and an
     * OnUserEarnedRewardListener for the earned reward. showRewardedInterstitialAd below takes the
     * same pair.
     */
    public static void showRewardedAd(Activity activity, RewardedAd rewardedAd, FullScreenContentCallback callback, OnUserEarnedRewardListener listener) {
        AdMobManager.INSTANCE.showRewardedAd(activity, rewardedAd, callback, listener);
    }

    public static void showRewardedInterstitialAd(Activity activity, RewardedInterstitialAd rewardedInterstitialAd, FullScreenContentCallback callback, OnUserEarnedRewardListener listener) {
        AdMobManager.INSTANCE.showRewardedInterstitialAd(activity, rewardedInterstitialAd, callback, listener);
    }
}
