/*
 * Adapts the classic IronSource rewarded-video listener. Each callback logs its event and
 * arguments under the GSIronSource tag, then forwards the same arguments to the wrapped listener
 * when one was given. The helper installs this adapter through setRewardedListener, so events are
 * logged even when the app supplies no listener.
 */
package com.torrelia.login

import android.util.Log

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

internal class LoggingRewardedListener(private val listener: LevelPlayRewardedVideoListener?) :
    LevelPlayRewardedVideoListener {
    /**
     * Parameters are nullable here, so a null ad info is logged as the text null and forwarded
     * unchanged.
     */
    override fun onAdAvailable(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdAvailable $adInfo")
        listener?.onAdAvailable(adInfo)
    }

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdClicked $placement $adInfo")
        listener?.onAdClicked(placement, adInfo)
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdClosed $adInfo")
        listener?.onAdClosed(adInfo)
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdOpened $adInfo")
        listener?.onAdOpened(adInfo)
    }

    /**
     * Reward and click carry the placement as well as the ad info, and both are logged together.
     */
    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdRewarded $placement $adInfo")
        listener?.onAdRewarded(placement, adInfo)
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        Log.d("GSIronSource", "RewardedListener onAdShowFailed $error $adInfo")
        listener?.onAdShowFailed(error, adInfo)
    }

    override fun onAdUnavailable() {
        Log.d("GSIronSource", "RewardedListener onAdUnavailable")
        listener?.onAdUnavailable()
    }
}
