package com.torrora.android.sdk.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;

/**
 * Audience Network rewarded-video events; onRewardedVideoAdLoaded hands over the ad to show.
 */
public interface FbRewardedVideoAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);

    /**
     * Closed and completed carry no Ad, unlike the other events here.
     */
    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
