/*
 * Wraps the Solar Engine analytics SDK in one object whose methods forward login, user-property,
 * purchase, order, timed and custom events to SolarEngineManager. The shared sdkAvailable flag
 * starts false and is set only by initialize and preInit, so each guarded call does nothing until
 * initialize has run and found the SDK class. The pay-success log lines are written before that
 * guard, so they appear even without the SDK. The app key and the log and debug switches come from
 * manifest metadata through MetaDataReader, and an optional app id comes from the solar_fb_appId
 * string resource.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import com.torrora.android.sdk.SDKImpl
import com.reyun.solar.engine.OnAttributionListener
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEBaseFirstEventModel
import com.reyun.solar.engine.infos.SECustomEventModel
import com.reyun.solar.engine.infos.SEOrderEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import com.reyun.solar.engine.tracker.SEUserDeleteType
import org.json.JSONException
import org.json.JSONObject

object SolarTracker {

    private const val TAG = "GSSolarEngine"

    // The Solar Engine SDK is optional; every call is a no-op when it is not on the classpath.
    private var sdkAvailable = false

    private fun preInit(context: Context) {
        try {
            Class.forName("com.reyun.solar.engine.SolarEngineManager")
            sdkAvailable = true
        } catch (e: Exception) {
            sdkAvailable = false
            // When the class is missing, the engine's preInit is not reached.
            return
        }
        SolarEngineManager.getInstance().preInit(context, MetaDataReader.getMetaString(context, "Solar_AppKey"))
    }

    fun logout() { if (!sdkAvailable) return; SolarEngineManager.getInstance().logout() }
    /**
     * Returns an empty string instead of calling the engine when it is unavailable; getAccountID
     * does the same.
     */
    fun getDistinctId(): String { if (!sdkAvailable) return ""; return SolarEngineManager.getInstance().getDistinctId() }

    /**
     * initialize registers this as the attribution listener on the built config.
     */
    class AttributionCallback : OnAttributionListener {
        override fun onAttributionSuccess(attribution: JSONObject) {}
        override fun onAttributionFail(code: Int) {}
    }

    /**
     * Sets the availability flag and then runs preInit, which repeats the class check, before
     * building the config and initializing with the same app key from metadata.
     */
    fun initialize(context: Context) {
        try {
            Class.forName("com.reyun.solar.engine.SolarEngineManager")
            sdkAvailable = true
        } catch (e: Exception) {
            sdkAvailable = false
            return
        }
        preInit(context)
        val conf = SolarEngineConfig.Builder()
        // Logging is switched on only when the Solar_Log metadata reads true.
        if (MetaDataReader.getMetaBoolean(context, "Solar_Log")) {
            conf.logEnabled()
        }
        // A zero id counts as no resource, and an empty string value is skipped too, so the
        // builder gets an app id only when a non-empty solar_fb_appId is defined.
        val fbAppIdRes = ResourceLocator.getIdentifier(context, "string", "solar_fb_appId")
        if (fbAppIdRes != 0) {
            val fbAppId = context.resources.getString(fbAppIdRes)
            if (fbAppId.isNotEmpty()) {
                Log.d(TAG, "setFbAppId $fbAppId")
                conf.setFbAppID(fbAppId)
            }
        }
        conf.isDebugModel(MetaDataReader.getMetaBoolean(context, "Solar_DebugModel"))
        val config = conf.build()
        // The listener is set on the built config, not on the builder.
        config.setOnAttributionListener(AttributionCallback())
        // The init result code goes to onInitResult, which logs 0 as success and any other code as
        // a warning.
        SolarEngineManager.getInstance().initialize(context, MetaDataReader.getMetaString(context, "Solar_AppKey"), config, ::onInitResult)
    }

    /**
     * Removes the one super property; clearSuperProperties removes them all.
     */
    fun clearSuperPropertiesByKey(key: String) {
        if (!sdkAvailable) return
        SolarEngineManager.getInstance().unsetSuperProperty(SDKImpl.getInstance().getContext(), key)
    }

    fun setChannel(channel: String) { if (!sdkAvailable) return; SolarEngineManager.getInstance().setChannel(channel) }

    fun userUpdate(properties: JSONObject) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userUpdate(properties) }

    fun userInit(properties: JSONObject) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userInit(properties) }

    fun login(accountID: String) { if (!sdkAvailable) return; SolarEngineManager.getInstance().login(accountID) }

    fun getAccountID(): String { if (!sdkAvailable) return ""; return SolarEngineManager.getInstance().getAccountID() }

    fun userAppend(properties: JSONObject) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userAppend(properties) }

    private fun onInitResult(code: Int) {
        if (code == 0) Log.d(TAG, "init success") else Log.w(TAG, "init fail $code")
    }

    fun trackPaySuccessWithExtra(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String, extra: Any?, extendInfo: Map<String, Any?>) {
        // Only a Boolean true counts as sandbox; for example, mapOf("sandbox" to "true") or a
        // missing key gives false.
        val isSandbox = (extendInfo["sandbox"] == true)
        Log.d(TAG, "paySuccess test: $isSandbox")
        if (!sdkAvailable) return
        // If filling the properties throws a JSONException, it is swallowed and the keys already
        // put stay.
        val extPropJson = JSONObject().apply {
            try {
                put("qk_order_no", qkOrderNo)
                put("sandbox", isSandbox)
            } catch (e: JSONException) {
            }
        }
        // Argument positions match trackPurchase: the game order number as order id, an empty pay
        // type, then goods id and name, with the extra properties in the last slot.
        val purModel = SEPurchaseEventModel(
            gameOrderNo, amount, currency, "", goodsId, goodsName,
            1, 1, "", extPropJson
        )
        SolarEngineManager.getInstance().trackPurchase(purModel)
    }

    /** A purchase the game reports itself, with its pay type. */
    fun trackPurchase(orderId: String, payType: String, productId: String, amount: Double, currency: String, properties: JSONObject?) {
        if (!sdkAvailable) return
        // Null properties become an empty JSONObject, and the product-name slot is left empty,
        // unlike trackPaySuccess.
        val model = SEPurchaseEventModel(orderId, amount, currency, payType, productId, "", 1, 1, "", properties ?: JSONObject())
        SolarEngineManager.getInstance().trackPurchase(model)
    }

    /**
     * Sends the same purchase event as trackPurchase, but with an empty pay type and the goods
     * name filled in.
     */
    fun trackPaySuccess(gameOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String, properties: JSONObject?) {
        Log.d(TAG, "paySuccess :$gameOrderNo")
        if (!sdkAvailable) return
        val model = SEPurchaseEventModel(gameOrderNo, amount, currency, "", goodsId, goodsName, 1, 1, "", properties ?: JSONObject())
        SolarEngineManager.getInstance().trackPurchase(model)
    }

    /**
     * Amount and currency go in the order model itself, while the order number and goods id and
     * name travel as properties under a fixed "create success" status text.
     */
    fun trackOrderCreate(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String) {
        if (!sdkAvailable) return
        val orderPropJson = JSONObject().apply {
            try {
                put("qk_order_no", qkOrderNo)
                put("goods_id", goodsId)
                put("goods_name", goodsName)
            } catch (e: JSONException) {
            }
        }
        val orderModel = SEOrderEventModel(gameOrderNo, amount, currency, "", "create success", orderPropJson)
        SolarEngineManager.getInstance().trackOrder(orderModel)
    }

    /**
     * Super properties are set and cleared through the context held by SDKImpl, not one passed in
     * by the caller.
     */
    fun setSuperProperty(key: String, value: String) {
        if (!sdkAvailable) return
        SolarEngineManager.getInstance().setSuperProperties(SDKImpl.getInstance().getContext(), key, value)
    }

    fun clearSuperProperties() {
        if (!sdkAvailable) return
        SolarEngineManager.getInstance().clearSuperProperties(SDKImpl.getInstance().getContext())
    }

    /**
     * Both JSON objects are passed to the event model unchanged.
     */
    fun trackCustomEvent(eventName: String, preEventData: JSONObject, customEventData: JSONObject) {
        if (!sdkAvailable) return
        val s = SECustomEventModel(eventName, preEventData, customEventData)
        SolarEngineManager.getInstance().track(s)
    }

    fun userAdd(properties: JSONObject) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userAdd(properties) }

    /**
     * The vararg array is spread again so each name reaches the engine as its own argument, and a
     * call with no names forwards zero names.
     */
    fun userUnset(vararg propertyName: String) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userUnset(*propertyName) }

    fun userDelete(type: SEUserDeleteType) { if (!sdkAvailable) return; SolarEngineManager.getInstance().userDelete(type) }

    fun trackFirstEvent(model: SEBaseFirstEventModel) { if (!sdkAvailable) return; SolarEngineManager.getInstance().trackFirstEvent(model) }

    /**
     * Like eventFinish, this is dropped before initialize, so a start made then is never recorded.
     */
    fun eventStart(eventName: String) { if (!sdkAvailable) return; SolarEngineManager.getInstance().eventStart(eventName) }

    fun eventFinish(eventName: String, customProperties: JSONObject) { if (!sdkAvailable) return; SolarEngineManager.getInstance().eventFinish(eventName, customProperties) }

}
