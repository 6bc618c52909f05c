/*
 * Logs interstitial load results, then passes them to a required caller callback, which receives
 * the loaded InterstitialAd to hand later to AdMobManager.showInterstitialAd.
 */
package com.torrelia.login

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallbackWrapper(private val callback: InterstitialAdLoadCallback) :
    InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Logs the whole error's string form rather than only its message.
        Log.d("GSAdMobImpl", adError.toString())
        callback.onAdFailedToLoad(adError)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        Log.d("GSAdMobImpl", "Ad was loaded.")
        callback.onAdLoaded(interstitialAd)
    }
}
