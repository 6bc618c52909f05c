package com.torrora.android.sdk.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

/**
 * Audience Network interstitial events; onInterstitialAdLoaded hands over the ad to show.
 */
public interface FbInterstitialAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    /**
     * Gives the InterstitialAd itself; onAdLoaded only gives the generic Ad.
     */
    void onInterstitialAdLoaded(InterstitialAd interstitialAd);

    void onError(Ad ad, AdError adError);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
