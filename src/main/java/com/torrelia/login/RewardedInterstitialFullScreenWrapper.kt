/*
 * Follows the same pattern for rewarded interstitial ads. showRewardedInterstitialAd installs it,
 * and each event is passed to the superclass, logged under "GSAdMobImpl" and forwarded to the
 * caller's callback when one is given. The log lines carry no ad format, so they match those of
 * the other full-screen wrappers.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedInterstitialFullScreenWrapper(private val callback: FullScreenContentCallback?) :
    FullScreenContentCallback() {
    override fun onAdClicked() {
        super.onAdClicked()
        Log.d("GSAdMobImpl", "onAdClicked")
        callback?.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        Log.d("GSAdMobImpl", "onAdDismissedFullScreenContent")
        callback?.onAdDismissedFullScreenContent()
    }

    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
        super.onAdFailedToShowFullScreenContent(p0)
        // Logs only the message text, and the full AdError is forwarded unchanged.
        Log.d("GSAdMobImpl", "onAdFailedToShowFullScreenContent " + p0.message)
        callback?.onAdFailedToShowFullScreenContent(p0)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        Log.d("GSAdMobImpl", "onAdImpression")
        callback?.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        Log.d("GSAdMobImpl", "onAdShowedFullScreenContent")
        callback?.onAdShowedFullScreenContent()
    }
}
