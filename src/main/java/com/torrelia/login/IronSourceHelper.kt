/*
 * Puts the IronSource and LevelPlay SDKs behind one process-wide object that the app calls for
 * rewarded, interstitial and banner ads. initialize must run first. It reads the app key from
 * manifest metadata and checks that the SDK class can be loaded. It then registers ad-revenue
 * reporting to Adjust and starts both LevelPlay and the ad quality SDK. Most other entry points
 * return silently until initialize has set the initialized flag, so calls made before it, or on
 * builds with no app key, do nothing.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.torrora.android.sdk.IronSourceManager
import com.torrora.android.sdk.SDKImpl
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

object IronSourceHelper {
    /**
     * Set once the app key is present and the IronSource class resolves; nothing here resets it.
     */
    private var initialized = false

    private fun logDebug(msg: String) {
        Log.d("GSIronSource", msg)
    }

    fun onResume(activity: Activity) {
        if (!initialized) return
        IronSource.onResume(activity)
    }

    fun initialize(context: Context) {
        val appKey = MetaDataReader.readString(context, "IronSource_AppKey")
        // TextUtils.isEmpty treats null as empty, so after this check the appKey!! below cannot
        // throw.
        if (TextUtils.isEmpty(appKey)) return
        // Only continue when the IronSource SDK is present at runtime
        try {
            // A missing class throws ClassNotFoundException, which leaves initialized false and
            // skips the rest of setup.
            Class.forName("com.ironsource.mediationsdk.IronSource")
            initialized = true
        } catch (_: Exception) {
            logDebug("no irons")
            return
        }

        IronSource.addImpressionDataListener { impressionData ->
            Log.d("GSIronSource", "ImpressionDataListener")
            // The revenue switch is read on every impression rather than once, and from the SDK
            // singleton's context instead of the one passed in.
            if (impressionData != null && MetaDataReader.readBoolean(SDKImpl.getInstance().context, "Adjust_Ad_Revenue")) {
                val adRevenue = AdjustAdRevenue("ironsource_sdk")
                adRevenue.setRevenue(impressionData.revenue, "USD")
                adRevenue.setAdRevenueNetwork(impressionData.adNetwork)
                adRevenue.setAdRevenueUnit(impressionData.adUnit)
                adRevenue.setAdRevenuePlacement(impressionData.placement)
                Adjust.trackAdRevenue(adRevenue)
            }
        }

        val adFormats = listOf(
            LevelPlay.AdFormat.REWARDED,
            LevelPlay.AdFormat.INTERSTITIAL,
            LevelPlay.AdFormat.BANNER
        )
        val initRequest = LevelPlayInitRequest.Builder(appKey!!)
            .withLegacyAdFormats(adFormats)
            .build()

        logDebug("init ironSource SDK with appKey: $appKey")
        LevelPlay.init(context, initRequest, NoOpInitListener())

        val configBuilder = ISAdQualityConfig.Builder()
        configBuilder.setAdQualityInitListener(LoggingAdQualityInitListener())
        configBuilder.setTestMode(MetaDataReader.readBoolean(context, "ISAdQuality_TestMode"))
        // The ad quality SDK reuses the same app key, and its test mode comes from the
        // ISAdQuality_TestMode metadata flag.
        IronSourceAdQuality.getInstance().initialize(context, appKey, configBuilder.build())
    }

    fun showRewardedAd() {
        if (!initialized) return
        IronSource.showRewardedVideo()
    }

    fun showRewardedAdForPlacement(placement: String) {
        if (!initialized) return
        IronSource.showRewardedVideo(placement)
    }

    /**
     * The two listener setters do not check initialized. Each wraps the caller's listener, which
     * may be null, in a logging adapter.
     */
    fun setRewardedManualListener(listener: LevelPlayRewardedVideoManualListener?) {
        IronSource.setLevelPlayRewardedVideoManualListener(LoggingRewardedManualListener(listener))
    }

    fun setRewardedListener(listener: LevelPlayRewardedVideoListener?) {
        IronSource.setLevelPlayRewardedVideoListener(LoggingRewardedListener(listener))
    }

    fun onPause(activity: Activity) {
        if (!initialized) return
        IronSource.onPause(activity)
    }

    fun loadRewardedVideo() {
        if (!initialized) return
        IronSource.loadRewardedVideo()
    }

    fun createInterstitialAd(
        adUnitId: String,
        listener: LevelPlayInterstitialAdListener,
        adCreated: IronSourceManager.InterstitialAdCreatedListener
    ) {
        if (!initialized) return
        // The ad goes to adCreated before the listener is attached and loading starts, so the
        // caller already holds the reference when load callbacks arrive.
        val ad = LevelPlayInterstitialAd(adUnitId)
        adCreated.onCreated(ad)
        ad.setListener(ForwardingInterstitialListener(listener))
        ad.loadAd()
    }

    fun showInterstitialAd(
        activity: Activity,
        interstitialAd: LevelPlayInterstitialAd,
        placement: String
    ) {
        if (!initialized) return
        // An empty placement shows the ad with no placement and only needs the ad to be ready. A
        // named placement is also skipped while LevelPlay reports it capped. Both refusals log the
        // same message and show nothing.
        if (TextUtils.isEmpty(placement)) {
            if (!interstitialAd.isAdReady()) {
                logDebug("Interstitial ad is not ready")
                return
            }
            interstitialAd.showAd(activity)
        } else {
            if (!interstitialAd.isAdReady() || LevelPlayInterstitialAd.isPlacementCapped(placement)) {
                logDebug("Interstitial ad is not ready")
                return
            }
            interstitialAd.showAd(activity, placement)
        }
    }

    fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        container: ViewGroup,
        adSize: LevelPlayAdSize,
        listener: LevelPlayBannerAdViewListener?,
        placement: String?
    ) {
        if (!initialized) return
        val bannerView = LevelPlayBannerAdView(activity, adUnitId)
        bannerView.setAdSize(adSize)
        // A null or empty placement leaves the view's placement unset.
        if (!TextUtils.isEmpty(placement)) {
            bannerView.setPlacementName(placement)
        }
        bannerView.setBannerListener(ForwardingBannerListener(listener))
        // The view is added to the container before loadAd. The caller's listener is wrapped, so a
        // null listener is allowed.
        container.addView(bannerView)
        bannerView.loadAd()
    }
}
