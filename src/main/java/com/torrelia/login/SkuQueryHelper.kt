package com.torrelia.login

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * Product details in the SkuDetails form (for games and Play Stores that use it), one-time
 * products and subscriptions, on a connection of its own that ends with the answer.
 */
object SkuQueryHelper {

    interface QueryListener<T> {
        fun onSuccess(t: T)
        fun onFail(error: String)
    }

    fun querySkus(context: Context, goodsIds: MutableList<String>, listener: QueryListener<MutableList<SkuDetails>>) {
        // Purchase updates are ignored because this client only reads details;
        // enablePendingPurchases is required before build().
        val client = BillingClient.newBuilder(context).setListener { _, _ -> }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Every failure ends the connection before the listener hears of it.
                if (!billingResult.isSuccess) {
                    client.endConnection()
                    listener.onFail(billingResult.debugMessage)
                    return
                }
                // The same ids are queried as one-time products, then as subscriptions, and the
                // two lists are joined.
                query(client, goodsIds, BillingClient.SkuType.INAPP, listener) { inApp ->
                    query(client, goodsIds, BillingClient.SkuType.SUBS, listener) { subs ->
                        client.endConnection()
                        listener.onSuccess((inApp + subs).toMutableList())
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun query(client: BillingClient, goodsIds: List<String>, type: String, listener: QueryListener<MutableList<SkuDetails>>, next: (List<SkuDetails>) -> Unit) {
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(goodsIds).setType(type).build()) { result, list ->
            if (result.isSuccess) {
                // A null list counts as no products.
                next(list.orEmpty())
            } else {
                client.endConnection()
                listener.onFail(result.debugMessage)
            }
        }
    }
}
