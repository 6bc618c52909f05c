/*
 * Logs and forwards the events of the manual-load rewarded-video listener, which
 * setRewardedManualListener installs. Unlike the automatic variant, it reports onAdReady and
 * onAdLoadFailed instead of availability changes, and its parameters are non-null. Every callback
 * writes one GSIronSource log line before forwarding. If the wrapped listener is null, events are
 * only logged.
 */
package com.torrelia.login

import android.util.Log

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

internal class LoggingRewardedManualListener(private val listener: LevelPlayRewardedVideoManualListener?) :
    LevelPlayRewardedVideoManualListener {
    override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdClicked $placement $adInfo")
        listener?.onAdClicked(placement, adInfo)
    }

    override fun onAdClosed(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdClosed $adInfo")
        listener?.onAdClosed(adInfo)
    }

    /**
     * A load failure carries only the error, with no ad info to log.
     */
    override fun onAdLoadFailed(error: IronSourceError) {
        Log.d("GSIronSource", "RewardedManualListener onAdLoadFailed $error")
        listener?.onAdLoadFailed(error)
    }

    override fun onAdOpened(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdOpened $adInfo")
        listener?.onAdOpened(adInfo)
    }

    /**
     * Ready is this variant's counterpart to onAdAvailable in the automatic listener.
     */
    override fun onAdReady(adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdReady $adInfo")
        listener?.onAdReady(adInfo)
    }

    override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdRewarded $placement $adInfo")
        listener?.onAdRewarded(placement, adInfo)
    }

    override fun onAdShowFailed(error: IronSourceError, adInfo: AdInfo) {
        Log.d("GSIronSource", "RewardedManualListener onAdShowFailed $error $adInfo")
        listener?.onAdShowFailed(error, adInfo)
    }
}
