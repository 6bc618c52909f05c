/*
 * Logs rewarded interstitial load outcomes and passes each to the caller's required callback; the
 * loaded ad is what the caller later gives to AdMobManager.showRewardedInterstitialAd.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedInterstitialLoadCallbackWrapper(private val callback: RewardedInterstitialAdLoadCallback) :
    RewardedInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The error is logged through toString, not only its message.
        Log.d("GSAdMobImpl", adError.toString())
        callback.onAdFailedToLoad(adError)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        Log.d("GSAdMobImpl", "Ad was loaded.")
        callback.onAdLoaded(ad)
    }
}
