/*
 * Turns BillingHelper.querySkusV5 results into the SDK's StoreSku objects for a
 * QueryStoreSkuListener. Each ProductDetails becomes one StoreSku, in the same order. When billing
 * is not configured, querySkusV5 returns early and the listener is never called.
 */
package com.torrelia.login

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.torrora.android.sdk.bean.StoreSku
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener
import com.torrora.android.sdk.listener.QueryStoreSkuListener

object SkuMapper {

    fun querySkus(activity: Activity, goodsIds: MutableList<String>, listener: QueryStoreSkuListener) {
        BillingHelper.querySkusV5(goodsIds, QueryGoogleSkuV5Listener { list -> deliverSkus(listener, list) })
    }

    private fun deliverSkus(listener: QueryStoreSkuListener, list: MutableList<ProductDetails>) {
        val out = ArrayList<StoreSku>()
        for (details in list) {
            out.add(toStoreSku(details))
        }
        listener.onResult(out)
    }

    private fun toStoreSku(details: ProductDetails): StoreSku {
        val sku = StoreSku()
        sku.productId = details.productId
        sku.productName = details.title
        sku.productDesc = details.description
        // Price data comes only from the one-time offer. A product without one gets null price and
        // currency and a microsPrice of 0; otherwise a price of 1.99 arrives as 1990000 micros.
        sku.price = details.oneTimePurchaseOfferDetails?.formattedPrice
        sku.currency = details.oneTimePurchaseOfferDetails?.priceCurrencyCode
        sku.microsPrice = details.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
        return sku
    }
}
