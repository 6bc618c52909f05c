/*
 * Wraps the caller's LevelPlay interstitial listener, which here is non-null, so every event
 * reaches it. Clicked, closed, display-failed and info-changed first run the interface's super
 * implementation. Displayed and the two load callbacks forward without it.
 */
package com.torrelia.login

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

internal class ForwardingInterstitialListener(private val listener: LevelPlayInterstitialAdListener) : LevelPlayInterstitialAdListener {
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        super.onAdClicked(adInfo)
        listener.onAdClicked(adInfo)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        super.onAdClosed(adInfo)
        listener.onAdClosed(adInfo)
    }

    /**
     * The error comes first and the info second here, the reverse of the banner listener's
     * display-failed callback.
     */
    override fun onAdDisplayFailed(adError: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        super.onAdDisplayFailed(adError, adInfo)
        listener.onAdDisplayFailed(adError, adInfo)
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        listener.onAdDisplayed(adInfo)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        super.onAdInfoChanged(adInfo)
        listener.onAdInfoChanged(adInfo)
    }

    override fun onAdLoadFailed(adError: LevelPlayAdError) {
        listener.onAdLoadFailed(adError)
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        listener.onAdLoaded(adInfo)
    }
}
