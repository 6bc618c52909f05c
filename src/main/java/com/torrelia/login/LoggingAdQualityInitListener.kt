/*
 * Receives the ad quality SDK's init result and only logs it under the GSIronSource tag. The error
 * and message may be null and are concatenated as they are.
 */
package com.torrelia.login

import android.util.Log

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener

internal class LoggingAdQualityInitListener : ISAdQualityInitListener {
    override fun adQualitySdkInitFailed(error: ISAdQualityInitError?, message: String?) {
        Log.d("GSIronSource", "adQualitySdkInitFailed " + error + " message: " + message)
    }

    override fun adQualitySdkInitSuccess() {
        Log.d("GSIronSource", "adQualitySdkInitSuccess")
    }
}
