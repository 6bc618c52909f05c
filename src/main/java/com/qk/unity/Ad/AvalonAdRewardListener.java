/*
 * Reports a granted reward to Unity as JSON holding the amount, the type and a success message,
 * then starts loading the next ad for the same placement. One instance is made per show, together
 * with the full-screen callback.
 */
package com.qk.unity.Ad;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.qk.unity.QuickUnityPlayerProxyActivity;

import org.json.JSONObject;

class AvalonAdRewardListener implements OnUserEarnedRewardListener {

    final AvalonAd avalonAd;
    final QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity;
    final String adSpace;

    AvalonAdRewardListener(AvalonAd avalonAd, QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity, String adSpace){
        this.avalonAd = avalonAd;
        this.quickUnityPlayerProxyActivity = quickUnityPlayerProxyActivity;
        this.adSpace = adSpace;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        JSONObject jsonObject = new JSONObject();

        // A failing put is caught, so Unity still gets onRewardAdSuccess with whatever fields were
        // added before it.
        try {
            jsonObject.put("amount", rewardItem.getAmount());
            jsonObject.put("type", rewardItem.getType());
            jsonObject.put("msg","success");
        } catch (Exception e) {
            e.printStackTrace();
        }

        quickUnityPlayerProxyActivity.callUnityFunc("onRewardAdSuccess", jsonObject.toString());

        // Loads the next ad; the dismissal callback's reload is then skipped while this one runs.
        avalonAd.LocalLoadRewardAd(adSpace, quickUnityPlayerProxyActivity);
    }
}
