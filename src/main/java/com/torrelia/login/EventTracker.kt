package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.tds.tapdb.sdk.TapDB
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.firebase.HWFirebaseManager
import com.torrora.android.sdk.http.bean.AFConfig
import com.torrora.android.sdk.http.bean.AIHelpConfig
import com.torrora.android.sdk.http.bean.AdjustConfig as AdjustServerConfig
import org.json.JSONObject
import java.math.BigDecimal
import java.util.Currency

/**
 * Reports to the attribution and analytics SDKs: registrations and purchases from the SDK's own
 * flows, and the events the game sends. Each SDK is optional; a call for an SDK that is not in
 * the app does nothing. Also keeps the Play billing public key for the purchase checks.
 */
object EventTracker {
    private const val TAG = "GSEventTracker"

    private var billingPublicKey: String? = null
    private val present = HashMap<String, Boolean>()

    /**
     * Each class name is looked up once; the answer is cached for the life of the process.
     */
    private fun has(className: String): Boolean = present.getOrPut(className) {
        try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    private val context: Context
        get() = SDKImpl.getInstance().getContext()

    /**
     * Returns "" when no key was set or it was set to null.
     */
    @JvmStatic
    fun getPublicKey(): String = billingPublicKey ?: ""

    @JvmStatic
    fun setPublicKey(key: String?) {
        billingPublicKey = key
    }

    /** A login created a new account. */
    @JvmStatic
    fun trackNewUser(uid: String, name: String, openType: String) {
        // Only AppsFlyer is checked for presence inside this method. The other trackers are called
        // directly.
        logAppsFlyerEvent("af_complete_registration", mapOf("af_registration_method" to openType))
        HWFirebaseManager.getInstance().logCustomEvent("sign_up", Bundle().apply { putString("method", openType) })
        KochavaTracker.trackRegistration(uid, name, openType)
        TikTokEventTracker.trackRegistration(uid, name, openType)
    }

    /**
     * A paid purchase. orderKey is the store's key of the order; extras may carry "sandbox". The
     * extra AppsFlyer purchase event of the game's SDKConfig is sent alongside af_purchase.
     */
    @JvmStatic
    fun trackPurchase(
        amount: Double?, orderId: String, orderKey: String, itemId: String?, itemName: String?,
        currency: String, purchase: Purchase?, extras: Map<String, Any>
    ) {
        // A missing amount is reported as 0.0 to every tracker.
        val value = amount ?: 0.0
        Log.d(TAG, "purchase $orderId $value $currency")
        // The same values go to af_purchase and to the extra event. af_content_id may be null.
        val afValues = mapOf<String, Any?>(
            "af_revenue" to value, "af_currency" to currency, "af_content_id" to itemId,
            "af_order_id" to orderId, "af_quantity" to 1
        )
        logAppsFlyerEvent("af_purchase", afValues)
        // A null or empty name sends no second event.
        val moreEvent = SDKImpl.getInstance().getConfig().getMoreAppsFlyerPurchaseEvent()
        if (!moreEvent.isNullOrEmpty()) {
            logAppsFlyerEvent(moreEvent, afValues)
        }
        logFacebookPurchase(value, currency, Bundle().apply { putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderId) })
        HWFirebaseManager.getInstance().logCustomEvent("purchase", Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
            putString("transaction_id", orderId)
            putString("item_id", itemId)
            putString("item_name", itemName)
        })
        // A null item id or name becomes "" for these trackers.
        SolarTracker.trackPaySuccessWithExtra(orderId, orderKey, itemId ?: "", itemName ?: "", value, currency, purchase, extras)
        AnalyticsTracker.reportPurchase(orderId, orderKey, itemId ?: "", itemName ?: "", value, currency, extras)
        KochavaTracker.trackPurchase(orderId, orderKey, itemId ?: "", itemName ?: "", value, currency, purchase)
        // Without a Play purchase, Singular gets the revenue alone.
        if (purchase != null) SingularBridge.trackRevenue(currency, value, purchase) else SingularBridge.trackRevenue(currency, value)
    }

    @JvmStatic
    fun trackPay(
        amount: Double?, productOrderId: String, orderKey: String, goodsId: String?, subject: String?,
        currency: String, purchase: Purchase?, extra: Map<String, Any>
    ) = trackPurchase(amount, productOrderId, orderKey, goodsId, subject, currency, purchase, extra)

    // ----- AppsFlyer, Adjust and AIHelp, started with the keys of the server's init data -----

    @JvmStatic
    fun initAppsFlyer(config: AFConfig?) {
        val devKey = config?.devKey
        // Without a dev key, or without AppsFlyer in the app, AppsFlyer is neither initialised nor
        // started.
        if (devKey.isNullOrEmpty() || !has("com.appsflyer.AppsFlyerLib")) return
        // init() must come before start().
        AppsFlyerLib.getInstance().init(devKey, null, context)
        AppsFlyerLib.getInstance().start(context)
    }

    @JvmStatic
    fun initAdjust(config: AdjustServerConfig?) {
        if (config == null || !has("com.adjust.sdk.Adjust")) return
        val appToken = config.appToken
        if (appToken.isNullOrEmpty()) return
        // The server's production flag picks the environment. False sends events to Adjust's
        // sandbox.
        val environment = if (config.production) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
        Adjust.initSdk(AdjustConfig(context, appToken, environment))
    }

    @JvmStatic
    fun initAIHelp(config: AIHelpConfig?) {
        val appKey = config?.appkey
        // Without an app key AIHelp is not started. Missing domain or app id are passed as "".
        if (config == null || appKey.isNullOrEmpty()) return
        AIHelpHelper.init(context, appKey, config.domain ?: "", config.appid ?: "")
    }

    // ----- Events the game sends -----

    @JvmStatic
    fun logAppsFlyerEvent(name: String, values: Map<String, Any?>?) {
        if (!has("com.appsflyer.AppsFlyerLib")) return
        // Null values are sent as an empty map.
        AppsFlyerLib.getInstance().logEvent(context, name, values ?: emptyMap())
    }

    /** AppsFlyer's id of this install, or "" without AppsFlyer. */
    @JvmStatic
    fun getAppsFlyerId(context: Context): String {
        if (!has("com.appsflyer.AppsFlyerLib")) return ""
        // A null install id is returned as "".
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
    }

    @JvmStatic
    fun logFacebookEvent(name: String, valueToSum: Double, params: Bundle?) {
        if (!has("com.facebook.appevents.AppEventsLogger")) return
        AppEventsLogger.newLogger(context).logEvent(name, valueToSum, params ?: Bundle())
    }

    @JvmStatic
    fun logFacebookInitiateCheckout(
        currency: String, contentType: String, contentIds: String, numItems: Int,
        paymentInfoAvailable: Boolean, orderId: String, totalPrice: Double
    ) {
        val params = Bundle()
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType)
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentIds)
        params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems)
        // The flag is sent as 1 or 0.
        params.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, if (paymentInfoAvailable) 1 else 0)
        params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderId)
        logFacebookEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, params)
    }

    @JvmStatic
    fun logFacebookPurchase(value: Double, currency: String, params: Bundle?) {
        if (!has("com.facebook.appevents.AppEventsLogger")) return
        try {
            // BigDecimal.valueOf goes through Double.toString, so 4.99 stays 4.99 rather than its
            // long binary expansion. Currency.getInstance throws for a code it does not know, and
            // the purchase is then not logged.
            AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(value), Currency.getInstance(currency), params ?: Bundle())
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "facebook purchase: unknown currency $currency")
        }
    }

    /** An Adjust event; a revenue is attached when currency is given, and orderId keeps it from counting twice. */
    @JvmStatic
    fun trackAdjustEvent(token: String, currency: String?, revenue: Double, orderId: String?, callbackParams: Map<String, String>?) {
        if (!has("com.adjust.sdk.Adjust")) return
        val event = AdjustEvent(token)
        // The revenue is attached only with a currency. Without one the revenue argument is
        // ignored.
        if (!currency.isNullOrEmpty()) event.setRevenue(revenue, currency)
        // Adjust counts events with the same id once.
        if (!orderId.isNullOrEmpty()) event.setDeduplicationId(orderId)
        callbackParams?.forEach { (key, value) -> event.addCallbackParameter(key, value) }
        Adjust.trackEvent(event)
    }

    @JvmStatic
    fun trackAdjustAdRevenue(
        source: String, revenue: Double, currency: String, impressions: Int, network: String?,
        unit: String?, placement: String?, callbackParams: Map<String, String>?
    ) {
        if (!has("com.adjust.sdk.Adjust")) return
        val adRevenue = AdjustAdRevenue(source)
        adRevenue.setRevenue(revenue, currency)
        adRevenue.setAdImpressionsCount(impressions)
        adRevenue.setAdRevenueNetwork(network)
        adRevenue.setAdRevenueUnit(unit)
        adRevenue.setAdRevenuePlacement(placement)
        callbackParams?.forEach { (key, value) -> adRevenue.addCallbackParameter(key, value) }
        Adjust.trackAdRevenue(adRevenue)
    }

    // ----- TapDB -----

    private fun tapDB(call: () -> Unit) {
        // Every TapDB call goes through here, so without TapDB in the app they do nothing.
        if (has("com.tds.tapdb.sdk.TapDB")) call()
    }

    @JvmStatic fun tapDBTrackEvent(name: String, properties: JSONObject?) = tapDB { TapDB.trackEvent(name, properties) }

    @JvmStatic fun tapDBRegisterStaticProperties(properties: JSONObject) = tapDB { TapDB.registerStaticProperties(properties) }

    @JvmStatic fun tapDBUnregisterStaticProperty(key: String) = tapDB { TapDB.unregisterStaticProperty(key) }

    @JvmStatic fun tapDBClearStaticProperties() = tapDB { TapDB.clearStaticProperties() }

    @JvmStatic fun tapDBDeviceInitialize(properties: JSONObject) = tapDB { TapDB.deviceInitialize(properties) }

    @JvmStatic fun tapDBDeviceUpdate(properties: JSONObject) = tapDB { TapDB.deviceUpdate(properties) }

    @JvmStatic fun tapDBDeviceAdd(properties: JSONObject) = tapDB { TapDB.deviceAdd(properties) }

    @JvmStatic fun tapDBUserInitialize(properties: JSONObject) = tapDB { TapDB.userInitialize(properties) }

    @JvmStatic fun tapDBUserUpdate(properties: JSONObject) = tapDB { TapDB.userUpdate(properties) }

    @JvmStatic fun tapDBUserAdd(properties: JSONObject) = tapDB { TapDB.userAdd(properties) }
}
