package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.firebase.HWFirebaseManager
import com.torrora.android.sdk.pay.google.activity.GoogleBillingV5Activity
import java.lang.ref.WeakReference

/**
 * One connection to Google Play Billing. Every answer comes from Play (callbacks on the main
 * thread); a purchase is reported paid only when Play's purchase flow says it is PURCHASED.
 * The product type (one-time "inapp" or "subs") is the one of the last query or launch on this
 * wrapper; a one-time product is consumed when the purchase is finished, so it can be bought again.
 */
class BillingClientWrapper {

    interface BillingConnectListener {
        fun onConnectSuccess()
        fun onConnectFail(message: String)
    }

    interface BillingListener {
        fun onPurchased(purchase: Purchase)
        fun onError(message: String)
        fun onCancel()
    }

    private var client: BillingClient? = null
    private var billingListener: BillingListener? = null
    private var productType = BillingClient.ProductType.INAPP
    private val productDetails = HashMap<String, ProductDetails>()

    private val purchasesUpdated = PurchasesUpdatedListener { result, purchases ->
        val listener = billingListener ?: return@PurchasesUpdatedListener
        when {
            // The cancel case is tested first, so a cancel reaches onCancel and not onError.
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> listener.onCancel()
            !result.isSuccess -> listener.onError("pay failed: " + result.debugMessage)
            else -> {
                // A null list counts as empty. Pending purchases are left out, so a flow with only
                // pending ones ends in onError. Each paid purchase gets its own onPurchased.
                val paid = purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.orEmpty()
                if (paid.isEmpty()) listener.onError("purchase is not paid yet") else paid.forEach { listener.onPurchased(it) }
            }
        }
    }

    fun connect(context: Context, listener: BillingConnectListener) {
        // Play Billing refuses to build a client without enablePendingPurchases.
        val billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdated).enablePendingPurchases().build()
        // The client is stored before setup ends, so calls should wait for onConnectSuccess.
        client = billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.isSuccess) listener.onConnectSuccess() else listener.onConnectFail(billingResult.debugMessage)
            }

            override fun onBillingServiceDisconnected() {
                // No reconnect is tried here; connect() has to be called again.
                Log.w(TAG, "billing service disconnected")
            }
        })
    }

    fun release() {
        // The listener is also dropped, so a purchase update after this is ignored.
        client?.endConnection()
        client = null
        billingListener = null
    }

    /** Whether this Play Store knows ProductDetails (otherwise the SkuDetails flow is used). */
    fun checkProductDetailSupport(context: Context, callback: (Boolean) -> Unit) {
        // Without a client this answers false. The callback runs before this method returns.
        callback(client?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)?.isSuccess == true)
    }

    /**
     * The purchases Play holds for the user. The callback is taken out of the reference when the
     * query starts and held until Play answers, so it cannot be collected in between.
     */
    fun queryPurchases(context: Context, isOneTime: Boolean, callback: WeakReference<(Boolean, List<Purchase>, String) -> Unit>) {
        // The product type changes even when nothing is queried below.
        productType = type(isOneTime)
        // If the callback was collected, nothing is queried and nothing answered.
        val answer = callback.get() ?: return
        val billingClient = client ?: return answer(false, emptyList(), "billing not connected")
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, purchases ->
            answer(result.isSuccess, purchases, result.debugMessage)
        }
    }

    /**
     * Finishes a one-time purchase left open (paid, not yet verified and acknowledged) whose
     * order is still stored: the order becomes the current one and the billing screen verifies it.
     * One-shot: the connection ends after the query.
     */
    fun queryPurchases(context: Context) {
        val billingClient = client ?: return
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { result, purchases ->
            release()
            if (!result.isSuccess) return@queryPurchasesAsync
            for (purchase in purchases) {
                // Purchases made without an SDK order in the profile id, or whose order is no
                // longer stored, are skipped.
                val key = purchase.accountIdentifiers?.obfuscatedProfileId ?: continue
                val order = PayManager.getInstance().getOrderInfo(key) ?: continue
                // Pending purchases and ones already acknowledged need no restore.
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) continue
                Log.d(TAG, "restore order $key")
                PayManager.getInstance().updateOrderInfo(order)
                val intent = Intent(context, GoogleBillingV5Activity::class.java)
                // Android needs this flag to start an activity from a context that is not an
                // Activity.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                // Only the first match is restored. Others wait for a later query.
                return@queryPurchasesAsync
            }
        }
    }

    fun queryPurchasesForActivity(activity: Activity) = queryPurchases(activity)

    /** The details of one product, kept for launchBilling. */
    fun querySkuDetails(goodsId: String, isOneTime: Boolean, callback: (Boolean, ProductDetails?, String) -> Unit) {
        // Set before the query, so even a failed query changes how acknowledgePurchase finishes a
        // purchase.
        productType = type(isOneTime)
        queryDetails(listOf(goodsId), productType) { success, list, message ->
            val details = list.firstOrNull { it.productId == goodsId }
            when {
                !success -> callback(false, null, message)
                details == null -> callback(false, null, "product $goodsId not found")
                else -> callback(true, details, message)
            }
        }
    }

    /** The details of the game's products, one-time and subscriptions. One-shot. */
    fun querySkus(context: Context, goodsIds: List<String>, callback: (Boolean, List<ProductDetails>, String) -> Unit) {
        // No query is made. The answer is success with no products, and the connection still ends.
        if (goodsIds.isEmpty()) {
            release()
            return callback(true, emptyList(), "")
        }
        // Subscriptions are asked only after the one-time answer, and the connection ends after
        // both. Success needs both. The message is the first failure's, for example the
        // subscription message when only that query failed.
        queryDetails(goodsIds, BillingClient.ProductType.INAPP) { inAppOk, inApp, inAppMessage ->
            queryDetails(goodsIds, BillingClient.ProductType.SUBS) { subsOk, subs, subsMessage ->
                release()
                callback(inAppOk && subsOk, inApp + subs, if (inAppOk) subsMessage else inAppMessage)
            }
        }
    }

    fun querySkuDetails(context: Context, goodsIds: List<String>, callback: (Boolean, List<ProductDetails>, String) -> Unit) =
        querySkus(context, goodsIds, callback)

    private fun queryDetails(goodsIds: List<String>, type: String, callback: (Boolean, List<ProductDetails>, String) -> Unit) {
        // Answered at once, with no Play call.
        val billingClient = client ?: return callback(false, emptyList(), "billing not connected")
        val products = goodsIds.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
            list.forEach { productDetails[it.productId] = it }
            callback(result.isSuccess, list, result.debugMessage)
        }
    }

    /** Starts Play's purchase screen for the product queried before; the purchase carries the SDK order. */
    fun launchBilling(activity: Activity, goodsId: String, uid: String, qkOrderId: String, listener: BillingListener) {
        // Needs an earlier querySkuDetails or querySkus for this id, whose answer filled the
        // cache.
        val details = productDetails[goodsId] ?: return listener.onError("product $goodsId not queried")
        // The launched product's own type wins over the type of earlier queries.
        productType = details.productType
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // A subscription is bought with its first offer. One-time products have no subscription
        // offers, so no token is set.
        details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        launch(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())), uid, qkOrderId, listener)
    }

    /** The same for a Play Store without ProductDetails (GoogleBillingV4Activity). */
    fun launchBilling(activity: Activity, skuDetails: SkuDetails, uid: String, qkOrderId: String, listener: BillingListener) {
        productType = skuDetails.type
        launch(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails), uid, qkOrderId, listener)
    }

    private fun launch(activity: Activity, builder: BillingFlowParams.Builder, uid: String, qkOrderId: String, listener: BillingListener) {
        val billingClient = client ?: return listener.onError("billing not connected")
        // Set before launching so the purchase update reaches this listener. It replaces the one
        // of any earlier launch.
        billingListener = listener
        if (uid.isNotEmpty()) builder.setObfuscatedAccountId(uid)
        // The SDK order travels in the profile id. verifyPurchase and the restore query read it
        // back from the purchase to find the order.
        builder.setObfuscatedProfileId(qkOrderId)
        val result = billingClient.launchBillingFlow(activity, builder.build())
        if (!result.isSuccess) listener.onError("launch billing failed: " + result.debugMessage)
    }

    /** Finishes a verified purchase: a one-time product is consumed, a subscription acknowledged. */
    fun acknowledgePurchase(activity: Activity, purchase: Purchase, callback: (Boolean, String) -> Unit) {
        // Consuming also acknowledges a one-time product, so it can be bought again. Unlike
        // consume(), this keeps the connection open.
        if (productType == BillingClient.ProductType.INAPP) {
            consumeWith(purchase, callback)
            return
        }
        val billingClient = client ?: return callback(false, "billing not connected")
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result ->
            callback(result.isSuccess, result.debugMessage)
        }
    }

    /** Consumes the purchase. One-shot: the connection ends afterwards. */
    fun consume(context: Context, purchase: Purchase, callback: (Boolean, String) -> Unit) {
        consumeWith(purchase) { success, message ->
            release()
            callback(success, message)
        }
    }

    private fun consumeWith(purchase: Purchase, callback: (Boolean, String) -> Unit) {
        val billingClient = client ?: return callback(false, "billing not connected")
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
            callback(result.isSuccess, result.debugMessage)
        }
    }

    /** The server refused the purchase: reported to analytics as purchase_verify_error. */
    fun reportVerifyError(activity: Activity, purchase: Purchase, code: Int) {
        Log.w(TAG, "verify error $code ${purchase.orderId}")
        HWFirebaseManager.getInstance().logCustomEvent("purchase_verify_error", Bundle().apply {
            putInt("code", code)
            // Missing values are sent as "".
            putString("product_id", purchase.products.firstOrNull() ?: "")
            putString("order_id", purchase.orderId ?: "")
        })
    }

    private fun type(isOneTime: Boolean) = if (isOneTime) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

    companion object {
        private const val TAG = "GSBillingClient"
    }
}
