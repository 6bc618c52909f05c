/*
 * Initializes the DataTower analytics SDK from app metadata and reports purchase-success events
 * through its IAP reporter. Each report is gated on a flag that is set only after initialization
 * completes, so calls made before initSdk succeeds are dropped silently.
 */
package com.torrelia.login

import ai.datatower.analytics.DT
import ai.datatower.iap.DTIAPReport
import android.content.Context

/** 该类主要用于初始化以及上报事件 */
object AnalyticsTracker {
    private var initialized = false

    /** 初始化DataTower sdk
     * @param context context
     */
    fun initSdk(context: Context) {
        val mAppId = MetaDataReader.readString(
            context, "DataTower_AppID"
        )
        val mServerUrl = MetaDataReader.readString(
            context, "DataTower_ServerUrl"
        )
        val mChannel = MetaDataReader.readString(
            context, "DataTower_Channel"
        )
        val mIsDebug = MetaDataReader.readBoolean(
            context, "DataTower_Debug"
        )
        // A null or empty app ID ends initialization early, which leaves initialized false so both
        // report methods return without reporting.
        if (mAppId == null || mAppId.isEmpty()) {
            return
        }
        try {
            // Any Exception from the reflection lookup, such as a missing DataTower class, leaves
            // the tracker uninitialized.
            Class.forName("ai.datatower.analytics.DT")
        } catch (exception: Exception) {
            return
        }
        DT.initSDK(context, mAppId, mServerUrl!!, mChannel!!, mIsDebug, 2, false)
        // Set only after DT.initSDK returns normally, and both report methods check it first.
        initialized = true
    }

    /** 支付事件埋点
     *
     * @param gameOrderNo String
     * @param goodsId String
     * @param amount Double
     * @param currency String
     * @param extras Any?
     */
    fun reportPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        amount: Double,
        currency: String,
        extras: Any?
    ) {
        if (!initialized) {
            return
        }
        // The safe cast checks only that extras is a Map, so any non-Map value, null included,
        // becomes an empty mutable map; qkOrderNo and goodsName are not passed on.
        trackPurchase(gameOrderNo, goodsId, amount, currency, extras as? Map<String, Any> ?: mutableMapOf<String, Any>())
    }

    public fun trackPurchase(
        gameOrderNo: String,
        goodsId: String,
        amount: Double,
        currency: String,
        extras: Map<String, Any>?
    ) {
        if (!initialized) {
            return
        }
        DTIAPReport.reportPurchaseSuccess(gameOrderNo, goodsId, amount, currency, extras)
    }
}
