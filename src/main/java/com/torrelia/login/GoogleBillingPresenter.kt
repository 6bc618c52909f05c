package com.torrelia.login

import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The server side of a Google Play purchase: creates the SDK order before billing starts and has
 * the server verify the purchase after it. The API type tells the server how to verify it
 * (one-time product, subscription or single-player game).
 */
class GoogleBillingPresenter(view: PurchaseCallback) : ListenerHolder<PurchaseCallback>(view) {
    private var apiType = "SIGNATURE-V3"

    fun setApiType(apiType: String) {
        this.apiType = apiType
    }

    /**
     * Sends the fields of the order and of the pay info (the role it is bought for). The reply's
     * qkOrderNo is the SDK order the purchase is made under; goodsId is the store product to buy,
     * the order's own when the reply has none.
     */
    fun startPay(orderInfo: Any, payInfo: Any?) {
        val params = HashMap<String, Any?>()
        // payInfo goes first, so a field present in both takes the order's value. A null payInfo
        // is skipped.
        for (info in listOf(payInfo, orderInfo)) {
            // Gson leaves null fields out by default, so unset fields are not sent. Nested objects
            // stay nested JSON values.
            val json = JSONObject(Gson().toJson(info ?: continue))
            json.keys().forEach { params[it] = json.get(it) }
        }
        // Set last, so it wins over any apiType field of the two objects.
        params["apiType"] = apiType
        ApiClient.post("/v1/auth/createOrder", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                val data = result.optJSONObject("data")
                val qkOrderNo = data?.optString("qkOrderNo") ?: ""
                // A missing or empty reply goodsId falls back to the order's goodsId, then to "".
                val goodsId = data?.optString("goodsId")?.ifEmpty { null } ?: params["goodsId"]?.toString() ?: ""
                // A reply without an order number counts as a failure even though the call
                // succeeded.
                if (qkOrderNo.isEmpty()) {
                    listener?.notifyError("create order failed: no order number")
                } else {
                    listener?.notifyResult(goodsId, qkOrderNo)
                }
            }

            override fun onFailed(error: ApiException) {
                listener?.notifyError(error.detailMessage)
            }
        })
    }

    /**
     * The purchase's profile id is the SDK order it was made under. A verified purchase goes on to
     * be acknowledged, with the server's word on whether it was a sandbox (test) purchase; a
     * refused one comes back with the server's error.
     */
    fun verifyPurchase(purchase: Purchase) {
        val params = HashMap<String, Any?>()
        params["apiType"] = apiType
        // A purchase with no profile id sends "".
        params["qkOrderNo"] = purchase.accountIdentifiers?.obfuscatedProfileId ?: ""
        params["productId"] = purchase.products.firstOrNull() ?: ""
        params["purchaseToken"] = purchase.purchaseToken
        params["purchaseData"] = purchase.originalJson
        params["signature"] = purchase.signature
        ApiClient.post("/v1/auth/verifyGooglePurchase", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // A reply without isSandbox counts as not sandbox.
                listener?.onPurchaseAcknowledged(purchase, result.optJSONObject("data")?.optBoolean("isSandbox") ?: false)
            }

            override fun onFailed(error: ApiException) {
                listener?.onPurchaseVerified(purchase, error)
            }
        })
    }
}
