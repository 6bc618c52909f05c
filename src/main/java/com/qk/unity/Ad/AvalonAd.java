/*
 * Loads, caches and shows AdMob rewarded ads per placement id for the Unity activity, and reports
 * each outcome back through callUnityFunc. Unity passes JSON carrying ad_placement_id.
 * loadRewardAd starts a load through AdmobManager, getRewardAdLoaded polls the cache, and
 * showRewardAd hands a cached ad over to the two callback objects. Those callbacks reload the
 * placement when the ad ends. The map loadRewardDic is the state shared by all of these and by the
 * load callback.
 */
package com.qk.unity.Ad;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.qk.unity.QuickUnityPlayerProxyActivity;
import com.torrora.android.sdk.AdmobManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AvalonAd {
    private static AvalonAd _avalonAd;
    /**
     * Keyed by placement id; a non-null entry means an ad is loaded and ready, a null entry that a
     * load is under way, and a present key blocks a new load.
     */
    private HashMap<String, RewardedAd> loadRewardDic=new HashMap<>();

    private static final String TAG = "AvalonAd";

    /**
     * Lazily creates one shared instance; the ad map lives on it, so every caller must come
     * through here to see the same cache.
     */
    public static AvalonAd getInstance(){
        if(_avalonAd==null){
            _avalonAd=new AvalonAd();
        }

        return _avalonAd;
    }

    /**
     * Unparsable JSON or a missing key becomes an empty id, and Unity is told onLoadRewardAdFailed
     * at once. With a valid id, a load already cached or under way for that placement ends
     * quietly, with no callback to Unity.
     */
    public void loadRewardAd(String jsonInfo, QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity){
        String adPlacementId;
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            if(jsonObject.has("ad_placement_id")){
                adPlacementId = jsonObject.getString("ad_placement_id");
            }else{
                adPlacementId = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adPlacementId = "";
        }

        if(!adPlacementId.isEmpty()){
            LocalLoadRewardAd(adPlacementId, quickUnityPlayerProxyActivity);
        }else{
            quickUnityPlayerProxyActivity.callUnityFunc("onLoadRewardAdFailed","");
        }
    }

    /**
     * Shows the ad loaded for the placement and takes it out of the cache, so the callbacks can load
     * the next one; without a loaded ad Unity gets onRewardAdFailed.
     */
    public void showRewardAd(String jsonInfo, QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity){
        String adPlacementId = "";
        try {
            adPlacementId = new JSONObject(jsonInfo).optString("ad_placement_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RewardedAd rewardedAd = loadRewardDic.get(adPlacementId);
        if (rewardedAd == null) {
            quickUnityPlayerProxyActivity.callUnityFunc("onRewardAdFailed", "");
            return;
        }
        loadRewardDic.remove(adPlacementId);
        AdmobManager.showRewardedAd(quickUnityPlayerProxyActivity, rewardedAd,
                new AvalonAdFullScreenCallback(this, quickUnityPlayerProxyActivity, adPlacementId),
                new AvalonAdRewardListener(this, quickUnityPlayerProxyActivity, adPlacementId));
    }

    /**
     * True only once an ad has arrived for the placement. A load still under way stores null and
     * so reads false, and a missing or bad id looks up the empty key.
     */
    public boolean getRewardAdLoaded(String jsonInfo){
        String adPlacementId = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            if(jsonObject.has("ad_placement_id")){
                adPlacementId = jsonObject.getString("ad_placement_id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (loadRewardDic.get(adPlacementId)!=null);
    }

    // Loads a rewarded ad for the placement unless one is already cached.
    final void LocalLoadRewardAd(final String adSpace, final QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity){
        if(quickUnityPlayerProxyActivity==null)
            return;

        if(loadRewardDic.containsKey(adSpace))
            return;
        // The null placeholder marks the load as under way, so the check above turns away repeat
        // calls until a callback settles it.
        loadRewardDic.put(adSpace, null);

        AdmobManager.loadRewardedAd(quickUnityPlayerProxyActivity, adSpace, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Dropping the key rather than leaving null lets the next LocalLoadRewardAd call
                // try again.
                loadRewardDic.remove(adSpace);

                quickUnityPlayerProxyActivity.callUnityFunc("onLoadRewardAdFailed","");
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                loadRewardDic.put(adSpace, rewardedAd);
                quickUnityPlayerProxyActivity.callUnityFunc("onLoadRewardAdSuccess","");
            }
        });
    }
}
