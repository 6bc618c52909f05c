/*
 * Looks up Google Play Billing products and restores purchases, but only when billing is
 * available. The flag from SdkConfig decides this for most calls, and a class probe decides it in
 * initBilling. Most calls open a new BillingClientWrapper and pass it a listener object. Once
 * connected, that listener runs the matching query on the same client. initBilling and
 * connectBilling end in a purchase query, while querySkusV5 and querySkuDetails end in a product
 * query. If billing is not configured, the query methods return without ever calling their
 * listener.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener
import com.torrora.android.sdk.pay.google.activity.GoogleBillingV5Activity

object BillingHelper {
    /**
     * Set to false after the first initBilling call whatever happened in it. Later calls then
     * return at once, even if the first had a null activity or no billing library.
     */
    private var needsInit = true

    fun initBilling(activity: Activity?) {
        if (!needsInit) return
        try {
            // Probes for the billing library class. A ClassNotFoundException skips the connection
            // but still falls through to clear needsInit.
            Class.forName("com.android.billingclient.api.BillingClient")
            if (activity != null) {
                val client: BillingClientWrapper = BillingClientWrapper()
                client.connect(activity, ActivityConnectListener(client, activity))
            }
        } catch (e: ClassNotFoundException) {
            // Ignored
        }
        needsInit = false
    }

    /**
     * Unlike initBilling, this runs on every call and opens a new connection each time. It checks
     * the configuration flag instead of probing for the class.
     */
    @Synchronized
    fun connectBilling(context: Context?) {
        if (!SdkConfig.getInstance().isHasGoogleBilling) return
        if (context != null) {
            val client: BillingClientWrapper = BillingClientWrapper()
            client.connect(context, ContextConnectListener(client, context))
        }
    }

    fun launchBillingActivity(activity: Activity) {
        if (SdkConfig.getInstance().isHasGoogleBilling) {
            GoogleBillingV5Activity.launch(activity)
        } else {
            ToastUtil.showToast(activity, "not found google billing sdk")
        }
    }

    /**
     * Goes through SkuQueryHelper instead of a wrapper connection. SkuListener turns onFail into
     * an empty list, so the caller only ever sees onResult.
     */
    fun querySkus(goodsIds: MutableList<String>, listener: QueryGoogleSkuListener) {
        if (!SdkConfig.getInstance().isHasGoogleBilling) return
        SkuQueryHelper.querySkus(SDKImpl.getInstance().getContext(), goodsIds, SkuListener(listener))
    }

    class SkuListener(private val listener: QueryGoogleSkuListener) : SkuQueryHelper.QueryListener<MutableList<SkuDetails>> {
        override fun onSuccess(list: MutableList<SkuDetails>) {
            deliverResult(list)
        }

        override fun onFail(error: String) {
            listener.onResult(ArrayList<SkuDetails>())
        }

        fun deliverResult(result: MutableList<SkuDetails>) {
            listener.onResult(result)
        }
    }

    /**
     * Differs from querySkuDetails only in which wrapper query runs after connecting. Both deliver
     * the ProductDetails list and ignore the first and third callback arguments.
     */
    fun querySkusV5(goodsIds: MutableList<String>, listener: QueryGoogleSkuV5Listener) {
        if (!SdkConfig.getInstance().isHasGoogleBilling) return
        val client: BillingClientWrapper = BillingClientWrapper()
        client.connect(SDKImpl.getInstance().getContext(), QueryV5Listener(listener, client, goodsIds))
    }

    fun querySkuDetails(goodsIds: MutableList<String>, listener: QueryGoogleSkuV5Listener) {
        if (!SdkConfig.getInstance().isHasGoogleBilling) return
        val client: BillingClientWrapper = BillingClientWrapper()
        client.connect(SDKImpl.getInstance().getContext(), QueryDetailsListener(listener, client, goodsIds))
    }

    class QueryDetailsListener(private val listener: QueryGoogleSkuV5Listener, private val client: BillingClientWrapper, private val goodsIds: MutableList<String>) : BillingClientWrapper.BillingConnectListener {
        override fun onConnectSuccess() {
            client.querySkuDetails(SDKImpl.getInstance().getContext(), goodsIds) { _, list, _ -> listener.onResult(list) }
        }

        override fun onConnectFail(message: String) {
            // The failure message is dropped, so callers get the same empty list as when no
            // products match.
            listener.onResult(ArrayList<ProductDetails>())
        }
    }

    class QueryV5Listener(private val listener: QueryGoogleSkuV5Listener, private val client: BillingClientWrapper, private val goodsIds: MutableList<String>) : BillingClientWrapper.BillingConnectListener {
        override fun onConnectSuccess() {
            client.querySkus(SDKImpl.getInstance().getContext(), goodsIds) { _, list, _ -> listener.onResult(list) }
        }

        override fun onConnectFail(message: String) {
            listener.onResult(ArrayList<ProductDetails>())
        }
    }

    /**
     * The purchase listeners ignore connection failures completely, so a failed connect leaves
     * purchases unqueried until the next call.
     */
    class ActivityConnectListener(private val client: BillingClientWrapper, private val activity: Activity) : BillingClientWrapper.BillingConnectListener {
        override fun onConnectSuccess() {
            client.queryPurchasesForActivity(activity)
        }

        override fun onConnectFail(message: String) {
        }
    }

    class ContextConnectListener(private val client: BillingClientWrapper, private val context: Context) : BillingClientWrapper.BillingConnectListener {
        override fun onConnectSuccess() {
            client.queryPurchases(context)
        }

        override fun onConnectFail(message: String) {
        }
    }
}
