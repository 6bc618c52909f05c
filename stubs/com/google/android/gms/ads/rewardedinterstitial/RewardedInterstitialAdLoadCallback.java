// Stand-in for the Google Mobile Ads SDK class
// com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback: told the
// result of RewardedInterstitialAd.load. Each method does nothing unless overridden.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
