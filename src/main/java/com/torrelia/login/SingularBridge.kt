/*
 * Wraps the Singular attribution SDK in one object. Init reads the SDK key and secret from
 * manifest metadata and starts Singular with link handling attached. The other methods pass their
 * arguments straight through to Singular for user ids, tracking consent, global properties,
 * events, revenue and referrer short links. None of those methods check whether init succeeded.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.singular.sdk.ShortLinkHandler
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import com.singular.sdk.SingularLinkParams
import org.json.JSONObject

object SingularBridge {

    fun setFcmDeviceToken(fcmDeviceToken: String) {
        Singular.setFCMDeviceToken(fcmDeviceToken)
    }

    fun setCustomUserId(customUserId: String) {
        Singular.setCustomUserId(customUserId)
    }

    fun clearCustomUserId() {
        Singular.unsetCustomUserId()
    }

    fun init(activity: Activity) {
        val apiKey = MetaDataReader.readString(activity, "Singular_SDK_KEY")
        val secKey = MetaDataReader.readString(activity, "Singular_SDK_SECRET")
        // TextUtils.isEmpty treats null as empty, so a missing key or secret leaves Singular
        // uninitialized without any log.
        if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(secKey)) {
            val singConfig = SingularConfig(apiKey, secKey)
            // The link handler has to be on the config before Singular.init runs. It gets the
            // launching activity's intent so that a link which opened the app can be resolved.
            singConfig.withSingularLink(activity.intent) { params ->
                handleSingularLink(params)
            }
            Log.d("GSSingular", "init")
            Singular.init(activity, singConfig)
        }
    }

    fun optInTracking() {
        Singular.trackingOptIn()
    }

    fun stopAllTracking() {
        Singular.stopAllTracking()
    }

    fun resumeAllTracking() {
        Singular.resumeAllTracking()
    }

    fun queryTrackingStopped() {
        Singular.isAllTrackingStopped()
    }

    // Reads the resolved link parameters; the values are not used further.
    private fun handleSingularLink(params: SingularLinkParams) {
        params.deeplink
        params.passthrough
        params.isDeferred
    }

    fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean {
        // Returns Singular's own result unchanged, so callers can tell whether the property was
        // set.
        return Singular.setGlobalProperty(key, value, overrideExisting)
    }

    fun clearGlobalProperties() {
        Singular.clearGlobalProperties()
    }

    fun removeGlobalProperty(key: String) {
        Singular.unsetGlobalProperty(key)
    }

    fun trackEventJson(name: String, json: JSONObject) {
        Singular.eventJSON(name, json)
    }

    fun trackEvent(name: String, vararg args: Any?) {
        // The spread operator passes args as Singular's varargs. For example, trackEvent("level",
        // "n", 3) sends "n" and 3 as separate arguments rather than as one array.
        Singular.event(name, *args)
    }

    fun trackEvent(name: String) {
        Singular.event(name)
    }

    /**
     * The purchase parameter is typed Any, so any check on its contents happens inside Singular,
     * not here.
     */
    fun trackRevenue(currency: String, amount: Double, purchase: Any) {
        Singular.revenue(currency, amount, purchase)
    }

    fun trackCustomRevenue(eventName: String, currency: String, amount: Double, purchase: Any) {
        Singular.customRevenue(eventName, currency, amount, purchase)
    }

    fun trackRevenue(currency: String, amount: Double) {
        Singular.revenue(currency, amount)
    }

    fun trackRevenueWithProduct(
        currency: String,
        amount: Double,
        productSKU: String,
        productName: String,
        productCategory: String,
        quantity: Int,
        itemPrice: Double
    ) {
        Singular.revenue(
            currency,
            amount,
            productSKU,
            productName,
            productCategory,
            quantity,
            itemPrice
        )
    }

    fun trackCustomRevenue(customName: String, currency: String, amount: Double) {
        Singular.customRevenue(customName, currency, amount)
    }

    fun trackCustomRevenueWithProduct(
        customName: String,
        currency: String,
        amount: Double,
        productSKU: String,
        productName: String,
        productCategory: String,
        quantity: Int,
        itemPrice: Double
    ) {
        Singular.customRevenue(
            customName,
            currency,
            amount,
            productSKU,
            productName,
            productCategory,
            quantity,
            itemPrice
        )
    }

    fun createReferrerShortLink(
        params: JSONObject,
        baseLink: String,
        referrerName: String,
        referrerId: String,
        shortLinkHandler: ShortLinkHandler?
    ) {
        // Singular takes params fourth, after the referrer id, which differs from this method's
        // parameter order. The handler is always wrapped, so a null handler still gives Singular a
        // non-null relay that discards the result.
        Singular.createReferrerShortLink(
            baseLink,
            referrerName,
            referrerId,
            params,
            ShortLinkRelay(shortLinkHandler)
        )
    }

    fun limitDataSharing(shouldLimit: Boolean) {
        Singular.limitDataSharing(shouldLimit)
    }
}
