/*
 * Loads Audience Network ads for an Activity. Initialization first checks by reflection that the
 * SDK classes are present and returns early if they are not. The rewarded and interstitial loaders
 * each build a new ad and wrap the caller's optional listener in an adapter that logs every event
 * and forwards it. On load, the adapter also hands over the ad object, which is the only way the
 * caller gets it. Banners are added to a container and loaded at once. The object keeps no state
 * between calls.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

object MetaAdManager {
    fun initialize(activity: Activity) {
        // Skip initialization when the Audience Network SDK is not bundled
        try {
            Class.forName("com.facebook.ads.RewardedVideoAd");
        } catch (e: ClassNotFoundException) {
            Log.d("GSMetaAdImpl", "no meta ad");
            return;
        }
        // Initialization is given the application context rather than the activity.
        AudienceNetworkAds.initialize(activity.getApplicationContext());
    }

    /**
     * The method returns nothing, so the caller obtains the ad only through
     * onRewardedVideoAdLoaded; with a null listener the ad still loads but nothing keeps a
     * reference to it.
     */
    fun loadRewardedVideoAd(activity: Activity, placementId: String, listener: FbRewardedVideoAdListener?) {
        val rewardedAd = RewardedVideoAd(activity, placementId);
        val rewardedVideoListener = RewardedVideoListener(listener, rewardedAd);
        rewardedAd.loadAd(rewardedAd.buildLoadAdConfig()
                .withAdListener(rewardedVideoListener).build());
    }

    /**
     * Keeps the ad it was created for so that the load event can hand that instance back to the
     * caller.
     */
    class RewardedVideoListener(private val listener: FbRewardedVideoAdListener?,
            private val rewardedAd: RewardedVideoAd) : RewardedVideoAdListener {
        override fun onAdClicked(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad clicked!");
            listener?.onAdClicked(ad);
        }

        override fun onAdLoaded(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad is loaded and ready to be displayed!")
            listener?.onAdLoaded(ad);
            // After the generic onAdLoaded, the typed callback passes the RewardedVideoAd itself,
            // ready for the caller to show.
            listener?.onRewardedVideoAdLoaded(rewardedAd);
        }

        /**
         * The ad may be null for a failed rewarded load and is forwarded as received, together
         * with the error.
         */
        override fun onError(ad: Ad?, error: AdError) {
            Log.e("GSMetaAdImpl", "Rewarded video ad failed to load: " + error.getErrorMessage());
            listener?.onError(ad, error);
        }

        override fun onLoggingImpression(ad: Ad) {
            Log.d("GSMetaAdImpl", "Rewarded video ad impression logged!");
            listener?.onLoggingImpression(ad);
        }

        override fun onRewardedVideoClosed() {
            Log.d("GSMetaAdImpl", "Rewarded video ad closed!");
            listener?.onRewardedVideoClosed();
        }

        override fun onRewardedVideoCompleted() {
            Log.d("GSMetaAdImpl", "Rewarded video completed!");
            listener?.onRewardedVideoCompleted();
        }
    }

    /**
     * Same pattern as the rewarded loader: a fresh ad per call, reachable by the caller only
     * through onInterstitialAdLoaded.
     */
    fun loadInterstitialAd(activity: Activity, placementId: String, listener: FbInterstitialAdListener?) {
        val interstitialAd = InterstitialAd(activity, placementId);
        val interstitialAdListener = InterstitialAdListenerAdapter(listener, interstitialAd);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Every callback logs and then forwards through a null-safe call, so a null listener just
     * turns each event into a log line.
     */
    class InterstitialAdListenerAdapter(val listener: FbInterstitialAdListener?,
                                        val interstitialAd: InterstitialAd) : InterstitialAdListener {
        override fun onAdClicked(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad clicked!");
            listener?.onAdClicked(ad);
        }

        override fun onAdLoaded(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad is loaded and ready to be displayed!");
            listener?.onAdLoaded(ad);
            // The typed callback delivers the InterstitialAd instance after the generic load
            // event.
            listener?.onInterstitialAdLoaded(interstitialAd);
        }

        override fun onError(ad: Ad, adError: AdError) {
            Log.e("GSMetaAdImpl", "Interstitial ad failed to load: " + adError.getErrorMessage());
            listener?.onError(ad, adError);
        }

        override fun onInterstitialDismissed(ad: Ad) {
            Log.e("GSMetaAdImpl", "Interstitial ad dismissed.");
            listener?.onInterstitialDismissed(ad);
        }

        override fun onInterstitialDisplayed(ad: Ad) {
            Log.e("GSMetaAdImpl", "Interstitial ad displayed.");
            listener?.onInterstitialDisplayed(ad);
        }

        override fun onLoggingImpression(ad: Ad) {
            Log.d("GSMetaAdImpl", "Interstitial ad impression logged!");
            listener?.onLoggingImpression(ad);
        }
    }

    /**
     * The AdView joins the container before loading, so it is in the layout while the request
     * runs. No listener is attached, so load results are never reported, and the container holds
     * the only reference to the view.
     */
    fun loadBannerAd(activity: Activity, placementId: String, adSize: AdSize, viewGroup: ViewGroup) {
        val adView = AdView(activity, placementId, adSize);
        viewGroup.addView(adView);
        adView.loadAd();
    }


}
