/*
 * Logs rewarded ad load outcomes and forwards them to an optional caller callback, so
 * AdMobManager.loadRewardedAd accepts a null callback and still logs the result.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallbackWrapper(private val callback: RewardedAdLoadCallback?) :
    RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Failures log only the message text.
        Log.d("GSAdMobImpl", "onAdFailedToLoad " + loadAdError.message)
        callback?.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        Log.d("GSAdMobImpl", "Ad was loaded.")
        callback?.onAdLoaded(rewardedAd)
    }
}
