/*
 * Stores Google Play purchases by order id in the QG_Purchase preferences and handles their
 * consumption. savePurchase saves the purchase JSON under the order id. consumePurchase rebuilds
 * the purchase with getLocalPurchase, connects a BillingClientWrapper and consumes the purchase
 * through ConnectCallback. A successful consume reports the sale through uploadPayInfo and deletes
 * the stored JSON. A missing purchase, a failed connection or a failed consume instead adds the id
 * to the finish_order set that isOrderFinished checks.
 */
package com.torrelia.login

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.SDKImpl

object PurchaseHelper {
    /**
     * Builds a Purchase from the JSON saved for this order id. The public key is cached in
     * EventTracker and reloaded from the same preferences when it is empty. If either value is
     * missing, null is returned; JSON the Purchase constructor cannot parse is logged and also
     * gives null.
     */
    private fun getLocalPurchase(qkOrderId: String): Purchase? {
        val purchaseJson = AgreementPrefs.getString(SDKImpl.getInstance().getContext(), "QG_Purchase", qkOrderId, "")
        if (TextUtils.isEmpty(EventTracker.getPublicKey())) {
            EventTracker.setPublicKey(AgreementPrefs.getString(SDKImpl.getInstance().getContext(), "QG_Purchase", "public_key", ""))
        }
        if (!TextUtils.isEmpty(purchaseJson) && !TextUtils.isEmpty(EventTracker.getPublicKey())) {
            try {
                Log.d("GSSingleHelper", "sp have purchase $purchaseJson")
                Log.d("GSSingleHelper", "have pubKey " + EventTracker.getPublicKey())
                return Purchase(purchaseJson, EventTracker.getPublicKey())
            } catch (e: Exception) {
                Log.e("GSSingleHelper", "new purchase ex:" + e.message)
            }
        }
        return null
    }

    private fun uploadPayInfo(purchase: Purchase) {
        Log.d("GSSingleHelper", "uploadPayInfo " + purchase.products[0])
        val playerId = if (purchase.accountIdentifiers != null &&
            !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)
        ) {
            purchase.accountIdentifiers!!.obfuscatedProfileId
        } else {
            null
        }
        // Nothing is uploaded without an account profile id
        if (playerId == null) return

        try {
            val pParams = PayManager.getInstance().getCurrentOrderInfo()
            val rParams = PayManager.getInstance().getOrderInfoByPlayerId(playerId)
            // Order info saved for this player comes first. The current order's id is used only
            // when nothing is saved for the player.
            val orderId = rParams?.productOrderId ?: pParams.productOrderId
            // useGooglePrice selects the store price and currency. Otherwise the SDK amount and
            // suggested currency are used, both taken from the current order.
            val amount = if (SdkConfig.getInstance().useGooglePrice) pParams.googlePrice else pParams.doubleAmount
            val currency = if (SdkConfig.getInstance().useGooglePrice) pParams.googleCurrency else pParams.suggestCurrency
            val userName = playerId ?: ""
            val itemId = pParams.goodsId
            val itemName = pParams.orderSubject
            // A null order id or currency throws here and is caught below, so the saved order info
            // is kept.
            EventTracker.trackPurchase(amount, orderId!!, userName, itemId, itemName, currency!!, purchase, emptyMap())
            PayManager.getInstance().removeOrderInfo(playerId)
        } catch (e: Exception) {
            Log.e("GSSingleHelper", "uploadPayInfo exception: " + e.message)
        }
    }

    /**
     * True only when both the stored JSON and a public key exist and the JSON parses.
     */
    fun hasPurchase(qkOrderId: String): Boolean = getLocalPurchase(qkOrderId) != null

    /**
     * Checks whether the id is in the finish_order set. The joined contents are only logged.
     */
    fun isOrderFinished(qkOrderId: String): Boolean {
        val orderSet = AgreementPrefs.getStringSet(SDKImpl.getInstance().getContext(), "QG_Purchase", "finish_order", LinkedHashSet<String>())
        val result = orderSet.toTypedArray().contentToString()
        Log.d("GSSingleHelper", "orderIsFinish $result")
        return orderSet.contains(qkOrderId)
    }

    /**
     * With no purchase to rebuild, the order is marked finished at once, the same result as a
     * failed connection or a failed consume.
     */
    fun consumePurchase(qkOrderId: String) {
        val purchase = getLocalPurchase(qkOrderId)
        if (purchase != null) {
            val client = BillingClientWrapper()
            client.connect(SDKImpl.getInstance().getContext(), ConnectCallback(client, purchase, qkOrderId))
        } else {
            recordFinishOrder(qkOrderId)
        }
    }

    fun savePurchase(qkOrderId: String, purchaseJson: String) {
        // Empty order ids are ignored, so nothing is ever stored under an empty key.
        if (!TextUtils.isEmpty(qkOrderId)) {
            Log.d("GSSingleHelper", "save purchase $purchaseJson")
            AgreementPrefs.put(SDKImpl.getInstance().getContext(), "QG_Purchase", qkOrderId, purchaseJson as Any)
        }
    }

    /**
     * Keeps the client it was registered on, so consume runs on that same connection once it is
     * ready.
     */
    class ConnectCallback(
        private val client: BillingClientWrapper,
        private val purchase: Purchase,
        private val qkOrderId: String
    ) : BillingClientWrapper.BillingConnectListener {
        override fun onConnectFail(errorMsg: String) {
            Log.w("GSSingleHelper", "connect failed $errorMsg")
            recordFinishOrder(qkOrderId)
        }

        override fun onConnectSuccess() {
            client.consume(SDKImpl.getInstance().getContext(), purchase) { success: Boolean, errMsg: String ->
                if (success) {
                    Log.d("GSSingleHelper", "consume success ")
                    uploadPayInfo(purchase)
                    removePurchase(qkOrderId)
                } else {
                    Log.d("GSSingleHelper", "consume failed $errMsg")
                    recordFinishOrder(qkOrderId)
                }
            }
        }
    }

    fun removePurchase(qkOrderId: String?) {
        // A null id is ignored.
        if (qkOrderId != null) {
            Log.d("GSSingleHelper", "rm purchase $qkOrderId")
            AgreementPrefs.remove(SDKImpl.getInstance().getContext(), "QG_Purchase", qkOrderId)
        }
    }

    private fun recordFinishOrder(qkOrderId: String) {
        val orderSet = AgreementPrefs.getStringSet(SDKImpl.getInstance().getContext(), "QG_Purchase", "finish_order", LinkedHashSet<String>())
        // The id is added, and the set written back, only when the id is not already there, so
        // repeated calls change nothing.
        if (!orderSet.contains(qkOrderId)) {
            orderSet.add(qkOrderId)
            val result = orderSet.toTypedArray().contentToString()
            Log.d("GSSingleHelper", "recordFinishOrderId $result")
            AgreementPrefs.putStringSet(SDKImpl.getInstance().getContext(), "QG_Purchase", "finish_order", orderSet)
        }
    }
}
