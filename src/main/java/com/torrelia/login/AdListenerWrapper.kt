/*
 * Forwards each banner ad event from the ad SDK to an optional caller listener, so a null listener
 * simply drops events; AdMobManager.loadBannerAd installs it on an AdView.
 */
package com.torrelia.login

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdListenerWrapper(private val listener: AdListener?) : AdListener() {

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        listener?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        listener?.onAdFailedToLoad(adError)
    }

    override fun onAdImpression() {
        listener?.onAdImpression()
    }

    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdOpened() {
        listener?.onAdOpened()
    }
}
