/*
 * Wraps an optional LevelPlay banner listener so that the helper can always give the banner view a
 * non-null listener. Each display-side callback first runs the interface's own super
 * implementation and then forwards the same arguments. The two load callbacks forward without
 * calling super. When the wrapped listener is null, events stop here.
 */
package com.torrelia.login

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

internal class ForwardingBannerListener(private val listener: LevelPlayBannerAdViewListener?) : LevelPlayBannerAdViewListener {
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        // Super runs before forwarding, so the interface's default handling still happens when
        // listener is null.
        super.onAdClicked(adInfo)
        listener?.onAdClicked(adInfo)
    }

    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
        super.onAdCollapsed(adInfo)
        listener?.onAdCollapsed(adInfo)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, adError: LevelPlayAdError) {
        super.onAdDisplayFailed(adInfo, adError)
        listener?.onAdDisplayFailed(adInfo, adError)
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        super.onAdDisplayed(adInfo)
        listener?.onAdDisplayed(adInfo)
    }

    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
        super.onAdExpanded(adInfo)
        listener?.onAdExpanded(adInfo)
    }

    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
        super.onAdLeftApplication(adInfo)
        listener?.onAdLeftApplication(adInfo)
    }

    override fun onAdLoadFailed(adError: LevelPlayAdError) {
        listener?.onAdLoadFailed(adError)
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        listener?.onAdLoaded(adInfo)
    }
}
