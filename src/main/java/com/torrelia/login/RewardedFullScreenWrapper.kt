/*
 * Relays rewarded-ad full-screen events to an optional caller callback. Each override calls super,
 * logs the event name under "GSAdMobImpl", then forwards, so a null callback still leaves a log
 * trail. AdMobManager.showRewardedAd installs it before show; reward grants do not pass through
 * here but through the separate reward listener.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** FullScreen 监听器转接类 */
class RewardedFullScreenWrapper(private val callback: FullScreenContentCallback?) :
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
        // Logs just the error message, while the complete AdError goes to the caller.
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
