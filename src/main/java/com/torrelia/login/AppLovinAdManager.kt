/*
 * Reads manifest metadata to decide whether AppLovin MAX ads are active, starts the AppLovin SDK
 * with the configured key, and loads, shows and relays events for rewarded, interstitial and
 * banner ads. initialize has to run first, because it is the only place that sets the enabled
 * flag, and rewarded loading and rewarded and interstitial showing return silently while that flag
 * is false. Each ad type's revenue callback ends in trackRevenue, which forwards the amount to
 * Adjust when the "Adjust_Ad_Revenue" flag is set. The two nested listener classes pass MAX
 * callbacks on to the caller's listener and, on load, hand back the ad object that the caller
 * later gives to the matching show method.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxSegmentCollection
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener

object AppLovinAdManager {

    /**
     * Becomes true only after the AppLovinSdk class is found and "Applovin_Enable" reads true;
     * this happens before the SDK key is read, so the flag does not depend on the key or on
     * initialization finishing.
     */
    private var enabled: Boolean = false

    private var rewardedListener: ApplovinRewardedAdListener? = null

    /**
     * Builds an Adjust revenue event with source "applovin_max_sdk", the MaxAd revenue in USD, and
     * its network, ad unit and placement. The flag is read from the SDK singleton's context rather
     * than from any caller's context, and the event is dropped when the flag is false.
     */
    private fun trackRevenue(ad: MaxAd) {
        if (MetaDataReader.getBoolean(SDKImpl.getInstance().context, "Adjust_Ad_Revenue")) {
            val adRevenue = AdjustAdRevenue("applovin_max_sdk")
            adRevenue.setRevenue(ad.revenue, "USD")
            adRevenue.setAdRevenueNetwork(ad.networkName)
            adRevenue.setAdRevenueUnit(ad.adUnitId)
            adRevenue.setAdRevenuePlacement(ad.placement)
            Adjust.trackAdRevenue(adRevenue)
        }
    }

    private fun onRewardedRevenue(ad: MaxAd) {
        trackRevenue(ad)
    }


    private fun onInterstitialRevenue(ad: MaxAd) {
        trackRevenue(ad)
    }

    private fun onBannerRevenue(ad: MaxAd) {
        trackRevenue(ad)
    }

    fun initialize(context: Context) {
        try {
            // Class.forName throws ClassNotFoundException when the AppLovin library is not on the
            // classpath; the catch then logs "no sdk" and leaves enabled false.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            val applovinOpen = MetaDataReader.getBoolean(context, "Applovin_Enable")
            if (!applovinOpen) {
                return
            }
            enabled = true
        } catch (e: Exception) {
            Log.d("GSApplovin", "no sdk")
            return
        }

        val sdkKey: String = MetaDataReader.getString(context, "applovin.sdk.key")
        if (TextUtils.isEmpty(sdkKey)) {
            return
        }

        // Configures MAX as the mediation provider with an empty segment collection;
        // initialization finishes asynchronously in onSdkInitialized.
        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider("max")
                .setSegmentCollection(MaxSegmentCollection.builder().build()).build()
        val applovinSdk = AppLovinSdk.getInstance(context)
        applovinSdk.initialize(initConfig) { config -> onSdkInitialized(config) }
    }

    private fun onSdkInitialized(config: AppLovinSdkConfiguration) {
        Log.d("GSApplovin", "init sdk success")
    }

    /**
     * MaxRewardedAd.getInstance returns the instance for this ad unit ID, so each call swaps in a
     * new RewardedListener whose retry count starts at zero. The caller receives the loaded ad
     * through onRewardedAdLoaded.
     */
    fun loadRewardedAd(
        activity: Activity, adUnitID: String,
        listener: ApplovinRewardedAdListener?
    ) {
        Log.d("GSApplovin", "loadAd $adUnitID")
        if (!enabled) {
            return
        }

        rewardedListener = listener

        var retryCount = 0

        val ad = MaxRewardedAd.getInstance(adUnitID, activity)
        ad.setListener(RewardedListener(listener, ad, retryCount))

        ad.setRevenueListener { maxAd: MaxAd -> onRewardedRevenue(maxAd) }
        ad.loadAd()
    }

    fun showRewardedAd(appLovinRewardedAd: MaxRewardedAd) {
        if (!enabled) {
            return
        }
        // When the ad is not ready, only a log line is written and the caller gets no callback.
        if (appLovinRewardedAd.isReady) {
            appLovinRewardedAd.showAd()
        } else {
            Log.d("GSApplovin", "show RewardedAd not ready")
        }
    }

    fun loadInterstitialAd(
        activity: Activity,
        adUnitID: String,
        listener: ApplovinInterstitialAdListener?
    ) {
        // A new interstitial object is created on every call; the caller gets it back through
        // onInterstitialAdLoaded.
        val ad = MaxInterstitialAd(adUnitID, activity)
        ad.setListener(InterstitialListener(listener, ad))
        ad.setRevenueListener { maxAd: MaxAd ->
            onInterstitialRevenue(maxAd)
        }
        ad.loadAd()
    }

    fun showInterstitialAd(interstitialAd: MaxInterstitialAd) {
        if (!enabled) {
            return
        }

        // An interstitial that is not ready is skipped without a log or callback.
        if (interstitialAd.isReady) {
            interstitialAd.showAd()
        }
    }

    fun loadBannerAd(
        activity: Activity,
        adUnitID: String,
        height: Int,
        layout: ViewGroup,
        listener: MaxAdViewAdListener?) {
        val bannerView = MaxAdView(adUnitID, activity)
        bannerView.setListener(listener)
        // The view fills the parent's width at the given height, in pixels because the layout
        // params take raw pixels. It is added to the layout before loading, so the space is taken
        // even if loading fails.
        bannerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        layout.addView(bannerView)
        bannerView.setRevenueListener { maxAd: MaxAd ->
            onBannerRevenue(
                    maxAd
            )
        }
        bannerView.loadAd()
    }


    /**
     * Wraps one rewarded ad and counts reload attempts for it; retryCount is per instance and is
     * never reset after a successful load.
     */
    class RewardedListener(
        private val listener: ApplovinRewardedAdListener?,
        private val ad: MaxRewardedAd,
        private var retryCount: Int

    ) : MaxRewardedAdListener {

        /**
         * Reports the raw MaxAd and also this.ad, the MaxRewardedAd that showRewardedAd needs.
         */
        override fun onAdLoaded(ad: MaxAd) {
            Log.d("GSApplovin", "onAdLoaded")
            listener?.onAdLoaded(ad)
            listener?.onRewardedAdLoaded(this.ad)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            Log.d("GSApplovin", "onAdDisplayed")
            listener?.onAdDisplayed(ad)
        }

        override fun onAdHidden(ad: MaxAd) {
            Log.d("GSApplovin", "onAdHidden")
            listener?.onAdHidden(ad)
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d("GSApplovin", "onAdClicked")
            listener?.onAdClicked(ad)
        }

        /**
         * Retries twice before reporting failure. First failure: the count is 0, so a reload is
         * scheduled in 2 s and the count becomes 1. Second failure: the count becomes 2. Third
         * failure: the error is passed to the listener. The caller sees one failure after three
         * load attempts.
         */
        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            if (retryCount < 2) {
                Log.d("GSApplovin", "onAdLoadFailed retry ${retryCount}")
                val delayMillis: Long = 2000
                // The main-looper Handler runs the reload on the UI thread whatever thread
                // delivered the failure; the counter is raised before the reload runs.
                Handler(Looper.getMainLooper()).postDelayed({
                    retryLoad(ad)
                }, delayMillis)
                retryCount++
            } else {
                Log.d("GSApplovin", "onAdLoadFailed")
                listener?.onAdLoadFailed(adUnitId, error)
            }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
            Log.d("GSApplovin", "onAdDisplayFailed")
            listener?.onAdDisplayFailed(ad, error)
        }

        companion object {
            private fun retryLoad(ad: MaxRewardedAd) {
                ad.loadAd()
            }
        }

        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
            Log.d("GSApplovin", "onUserRewarded ${reward.amount}  ${reward.label}")
            listener?.onUserRewarded(ad, reward)
        }
    }


    /**
     * A plain relay with no retry, so the first load failure reaches the caller.
     */
    class InterstitialListener(
        private val listener: ApplovinInterstitialAdListener?,
        private val ad: MaxInterstitialAd
    ) : MaxAdListener {

        /**
         * Passes back this.ad, the MaxInterstitialAd that showInterstitialAd needs.
         */
        override fun onAdLoaded(ad: MaxAd) {
            listener?.onAdLoaded(ad)
            listener?.onInterstitialAdLoaded(this.ad)
        }

        override fun onAdDisplayed(ad: MaxAd) {
            listener?.onAdDisplayed(ad)
        }

        override fun onAdHidden(ad: MaxAd) {
            listener?.onAdHidden(ad)
        }

        override fun onAdClicked(ad: MaxAd) {
            listener?.onAdClicked(ad)
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError) {
            listener?.onAdLoadFailed(adUnitId, error)
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError?) {
            listener?.onAdDisplayFailed(ad, error)
        }
    }

}
