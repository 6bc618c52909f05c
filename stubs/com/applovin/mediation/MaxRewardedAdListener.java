// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxRewardedAdListener: the
// events of a rewarded ad, with the reward.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
