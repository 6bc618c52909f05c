package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * AppLovin MAX rewarded-ad events; onRewardedAdLoaded hands over the ad to show later.
 */
public interface ApplovinRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    /**
     * Unlike onAdLoaded, this gives the MaxRewardedAd itself.
     */
    void onRewardedAdLoaded(MaxRewardedAd rewardedAd);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    /**
     * The only event carrying a MaxReward; grant rewards from here.
     */
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
