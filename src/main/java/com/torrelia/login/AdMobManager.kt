/*
 * Wraps the Google Mobile Ads SDK in one singleton. initialize starts the SDK when an application
 * ID is configured. Each full-screen format has a load method and a show method, and both wrap the
 * caller's callbacks in logging wrapper classes. Callers load first, keep the ad their load
 * callback receives, then pass it to the matching show method; a null ad makes show do nothing.
 * Banner ads load straight onto a caller's AdView.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/** admob封装管理类 */
object AdMobManager {
    /**
     * Becomes true only inside the SDK's initialization completion callback, so it changes
     * asynchronously after initialize returns.
     */
    private var initialized = false

    /** 初始化GoogleMobileAds sdk
     * @param context context
     */
    fun initialize(context: Context) {
        // A null or empty application ID from MetaDataReader (TextUtils.isEmpty treats both as
        // empty) ends initialize before any SDK call.
        val applicationId = MetaDataReader.readString(
            context,
            "com.google.android.gms.ads.APPLICATION_ID"
        )
        if (TextUtils.isEmpty(applicationId)) {
            return
        }
        // The reflection probe lets a build without the ads library log "no admob" and return
        // before reaching MobileAds.initialize.
        try {
            Class.forName("com.google.android.gms.ads.MobileAds")
        } catch (exception: ClassNotFoundException) {
            Log.d("GSAdMobImpl", "no admob")
            return
        }
        // The completion lambda logs the adapter names and sets the flag without checking each
        // adapter's state.
        MobileAds.initialize(context) { initializationStatus: InitializationStatus ->
            Log.d(
                "GSAdMobImpl",
                " init status " + initializationStatus.adapterStatusMap.keys
            )
            initialized = true
        }
    }

    /** 加载激励视频广告
     * @param context 上下文
     * @param adUnitId 广告ID
     * @param adLoadCallback 监听器
     */
    fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        adLoadCallback: RewardedAdLoadCallback?
    ) {
        // Every load builds a fresh default AdRequest, and results reach the caller only through
        // RewardedLoadCallbackWrapper, which tolerates a null callback.
        RewardedAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            RewardedLoadCallbackWrapper(adLoadCallback)
        )
    }

    /** 显示激励视频广告
     * @param activity activity
     * @param rewardedAd RewardedAd
     * @param fullScreenContentCallback FullScreenContentCallback
     * @param onUserEarnedRewardListener onUserEarnedRewardListener
     */
    fun showRewardedAd(
        activity: Activity,
        rewardedAd: RewardedAd?,
        fullScreenContentCallback: FullScreenContentCallback?,
        onUserEarnedRewardListener: OnUserEarnedRewardListener?
    ) {
        // The wrapper is set before show so that show-time events, including failure to show, are
        // logged and forwarded; with a null rewardedAd both steps are skipped and no callback
        // fires.
        rewardedAd?.fullScreenContentCallback = RewardedFullScreenWrapper(
            fullScreenContentCallback
        )
        // Rewards go through onUserEarnedReward so each grant is logged even when the caller
        // passed no listener.
        rewardedAd?.show(activity, OnUserEarnedRewardListener { rewardItem ->
            onUserEarnedReward(
                onUserEarnedRewardListener,
                rewardItem
            )
        })
    }

    private fun onUserEarnedReward(
        listener: OnUserEarnedRewardListener?,
        rewardItem: RewardItem
    ) {
        Log.d("GSAdMobImpl", "onUserEarnedReward")
        listener?.onUserEarnedReward(rewardItem)
    }

    /** * 加载插屏广告
     * @param context 上下文
     * @param adUnitId 广告ID
     * @param callback 监听器
     */
    fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: InterstitialAdLoadCallback
    ) {
        val adRequest = AdRequest.Builder().build()
        Log.d("GSAdMobImpl", "loadInterstitialAd")
        // The callback is non-null here, and InterstitialLoadCallbackWrapper forwards to it
        // without a null check.
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            InterstitialLoadCallbackWrapper(callback)
        )
    }

    /** 显示插屏广告
     * @param activity activity
     * @param interstitialAd InterstitialAd
     * @param fullScreenContentCallback FullScreenContentCallback
     */
    fun showInterstitialAd(
        activity: Activity,
        interstitialAd: InterstitialAd?,
        fullScreenContentCallback: FullScreenContentCallback?
    ) {
        Log.d("GSAdMobImpl", "showInterstitialAd")
        // Same order as the rewarded path, wrapper first and then show; a null interstitialAd
        // skips both.
        interstitialAd?.fullScreenContentCallback = InterstitialFullScreenWrapper(
            fullScreenContentCallback
        )
        interstitialAd?.show(activity)
    }

    /** 加载激励插屏广告
     * @param context 上下文
     * @param adUnitId 广告ID
     * @param callback 监听器
     */
    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: RewardedInterstitialAdLoadCallback
    ) {
        RewardedInterstitialAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            RewardedInterstitialLoadCallbackWrapper(callback)
        )
    }

    /** 显示激励插屏广告
     * @param activity activity
     * @param rewardedinterstitialAd RewardedInterstitialAd
     * @param fullScreenContentCallback FullScreenContentCallback
     * @param onUserEarnedRewardListener OnUserEarnedRewardListener
     */
    fun showRewardedInterstitialAd(
        activity: Activity,
        rewardedinterstitialAd: RewardedInterstitialAd?,
        fullScreenContentCallback: FullScreenContentCallback?,
        onUserEarnedRewardListener: OnUserEarnedRewardListener?
    ) {
        rewardedinterstitialAd?.fullScreenContentCallback = RewardedInterstitialFullScreenWrapper(
            fullScreenContentCallback
        )
        // Rewards pass through dispatchUserEarnedReward, which logs and then forwards to the
        // listener if one was given.
        rewardedinterstitialAd?.show(activity, OnUserEarnedRewardListener { rewardItem ->
            dispatchUserEarnedReward(
                onUserEarnedRewardListener,
                rewardItem
            )
        })
    }

    private fun dispatchUserEarnedReward(
        onUserEarnedRewardListener: OnUserEarnedRewardListener?,
        rewardItem: RewardItem
    ) {
        Log.d("GSAdMobImpl", "onUserEarnedReward")
        onUserEarnedRewardListener?.onUserEarnedReward(rewardItem)
    }

    /** * 加载banner广告
     * @param adView AdView
     * @param adListener 监听器
     */
    fun loadBannerAd(adView: AdView?, adListener: AdListener?) {
        val adRequest = AdRequest.Builder().build()
        // The request is issued before the listener wrapper is assigned; a null adView skips both,
        // and a null adListener still gets a wrapper that drops events.
        adView?.loadAd(adRequest)
        adView?.adListener = AdListenerWrapper(adListener)
    }
}
