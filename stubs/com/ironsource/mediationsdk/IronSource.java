// Stand-in for the ironSource mediation SDK class com.ironsource.mediationsdk.IronSource (rewarded
// video). No ad is fetched. A load makes one rewarded video available and tells both listeners
// (onAdReady, onAdAvailable); with an automatic-mode listener set, the stand-in loads by itself, as
// the SDK does, when that listener is set and after each show. A show of an available video
// reports opened, rewarded (1 "reward") and closed; with none available it reports a show failure.
// All events come on the main thread. Stand-in ads earn nothing, so no impression data is sent.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public class IronSource {
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static LevelPlayRewardedVideoManualListener rewardedManualListener;
    private static boolean rewardedAvailable;

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /**
     * The listener is dropped here; the SDK keeps it and calls it for each paid impression.
     */
    public static void addImpressionDataListener(ImpressionDataListener listener) {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
        if (listener != null) {
            loadRewardedVideo();
        }
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedManualListener = listener;
    }

    public static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            rewardedAvailable = true;
            AdInfo adInfo = new AdInfo();
            if (rewardedManualListener != null) {
                rewardedManualListener.onAdReady(adInfo);
            }
            if (rewardedListener != null) {
                rewardedListener.onAdAvailable(adInfo);
            }
        });
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInfo adInfo = new AdInfo();
            if (!rewardedAvailable) {
                IronSourceError error = new IronSourceError(509, "No ads to show");
                if (rewardedManualListener != null) {
                    rewardedManualListener.onAdShowFailed(error, adInfo);
                }
                if (rewardedListener != null) {
                    rewardedListener.onAdShowFailed(error, adInfo);
                }
                return;
            }
            rewardedAvailable = false;
            Placement placement = new Placement(placementName, "reward", 1);
            if (rewardedManualListener != null) {
                rewardedManualListener.onAdOpened(adInfo);
                rewardedManualListener.onAdRewarded(placement, adInfo);
                rewardedManualListener.onAdClosed(adInfo);
            }
            if (rewardedListener != null) {
                rewardedListener.onAdOpened(adInfo);
                rewardedListener.onAdRewarded(placement, adInfo);
                rewardedListener.onAdClosed(adInfo);
                rewardedListener.onAdUnavailable();
                loadRewardedVideo();
            }
        });
    }
}
