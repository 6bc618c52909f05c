/*
 * Relays the full-screen events of one shown rewarded ad back to Unity and refills the placement's
 * cache afterwards. AvalonAd.showRewardAd builds one per show with the placement id. Its dismissal
 * and failure handlers call back into that same AvalonAd to start the next load; the other events
 * are only logged.
 */
package com.qk.unity.Ad;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.qk.unity.QuickUnityPlayerProxyActivity;

class AvalonAdFullScreenCallback extends FullScreenContentCallback {
    private static final String TAG = "AvalonAd";

    final AvalonAd avalonAd;
    final QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity;
    final String adSpace;

    AvalonAdFullScreenCallback(AvalonAd avalonAd, QuickUnityPlayerProxyActivity quickUnityPlayerProxyActivity, String adSpace){
        this.avalonAd = avalonAd;
        this.quickUnityPlayerProxyActivity = quickUnityPlayerProxyActivity;
        this.adSpace = adSpace;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Log.d(TAG, "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.d(TAG, "Ad dismissed fullscreen content.");

        // Sent on every dismissal, also when the reward listener has already reported
        // onRewardAdSuccess for this show.
        quickUnityPlayerProxyActivity.callUnityFunc("onRewardAdCancel","");

        // showRewardAd took the shown ad out of the cache, so this loads the next one unless the
        // reward listener already started it.
        avalonAd.LocalLoadRewardAd(adSpace, quickUnityPlayerProxyActivity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Log.e(TAG, "Ad failed to show fullscreen content.");

        // The ad was already taken out of the cache when it was shown, so the reload below is what
        // makes the placement available again.
        quickUnityPlayerProxyActivity.callUnityFunc("onRewardAdFailed", "");
        avalonAd.LocalLoadRewardAd(adSpace, quickUnityPlayerProxyActivity);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.d(TAG, "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        Log.d(TAG, "Ad showed fullscreen content.");
    }
}
