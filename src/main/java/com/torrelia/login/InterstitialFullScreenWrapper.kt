/*
 * Relays interstitial full-screen events from the ad SDK to an optional caller callback. Every
 * override calls the superclass, logs under the "GSAdMobImpl" tag, then forwards, so a null
 * callback means events are only logged. AdMobManager.showInterstitialAd installs it before
 * showing the ad.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialFullScreenWrapper(private val callback: FullScreenContentCallback?) :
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
        // Only the error message is logged, while the full AdError object is forwarded.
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
