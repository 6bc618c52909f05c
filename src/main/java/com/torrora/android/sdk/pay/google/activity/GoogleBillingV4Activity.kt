package com.torrora.android.sdk.pay.google.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.ApiException
import com.torrelia.login.BasePayManager
import com.torrelia.login.BillingClientWrapper
import com.torrelia.login.EventTracker
import com.torrelia.login.GoogleBillingPresenter
import com.torrelia.login.PayManager
import com.torrelia.login.PurchaseCallback
import com.torrelia.login.SkuQueryHelper
import com.torrelia.login.UserDataManager

/**
 * The purchase flow for a Play Store without ProductDetails (GoogleBillingV5Activity starts it):
 * the product as SkuDetails, the SDK order from the server, Play's purchase screen, the server's
 * verification, then the purchase is finished and reported paid. The game gets exactly one
 * result; leaving the screen before it counts as a cancel.
 */
class GoogleBillingV4Activity : MvpBaseActivity<GoogleBillingPresenter>(), PurchaseCallback {
    private var billingClient: BillingClientWrapper? = BillingClientWrapper()
    private lateinit var order: BasePayManager.OrderInfo
    private var skuDetails: SkuDetails? = null
    /**
     * True once the game has its one result; onDestroy reports a cancel only while this is still
     * false.
     */
    private var reported = false

    companion object {
        @JvmStatic
        fun startFallback(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }

    override fun createPresenter(): GoogleBillingPresenter = GoogleBillingPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        try {
            // With no pending order this throws. The screen then closes with no callback, and
            // reported is set so that onDestroy never reads the unset order.
            order = PayManager.getInstance().getOrderInfo()
        } catch (e: UninitializedPropertyAccessException) {
            reported = true
            finish()
            return
        }
        // Single-player games take their own type whatever the sku type; otherwise skuType "subs"
        // picks the subscription type.
        presenter.setApiType(
            when {
                UserDataManager.initData.productConfig.isSingleGame -> "SINGLEPLAYERGAME-V3"
                "subs" == order.skuType -> "SUBSCRIPTIONS-V3"
                else -> "SIGNATURE-V3"
            }
        )
        SkuQueryHelper.querySkus(this, mutableListOf(order.goodsId), object : SkuQueryHelper.QueryListener<MutableList<SkuDetails>> {
            override fun onSuccess(t: MutableList<SkuDetails>) {
                // Only the exact goodsId counts, so an empty or unrelated result fails the pay;
                // the return leaves onSuccess without connecting.
                skuDetails = t.firstOrNull { it.sku == order.goodsId } ?: return notifyError("product ${order.goodsId} not found")
                billingClient?.connect(this@GoogleBillingV4Activity, object : BillingClientWrapper.BillingConnectListener {
                    override fun onConnectSuccess() = presenter.startPay(order, PayManager.getInstance().getPayInfo())

                    override fun onConnectFail(message: String) = notifyError(message)
                })
            }

            override fun onFail(error: String) = notifyError(error)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        billingClient?.release()
        billingClient = null
        // Also reached after the player backs out of Play's screen (onCancel only finishes), so
        // that path reports onPayCancel.
        if (!reported) SDKImpl.getInstance().payCallback.onPayCancel(order.productOrderId, order.qkOrderNo, "cancel")
    }

    /** The server placed the order: Play's purchase screen opens for it. */
    override fun notifyResult(message: String, token: String) {
        // The server's token becomes the SDK order number in every later callback and goes to Play
        // with the uid; a missing user gives an empty uid.
        order.qkOrderNo = token
        PayManager.getInstance().setOrderKey(token)
        dismissLoading()
        val uid = UserDataManager.userData?.uid ?: ""
        billingClient?.launchBilling(this, skuDetails!!, uid, token, object : BillingClientWrapper.BillingListener {
            override fun onPurchased(purchase: Purchase) {
                showLoading("")
                presenter.verifyPurchase(purchase)
            }

            override fun onError(message: String) = notifyError(message)

            override fun onCancel() = finish()
        })
    }

    override fun notifyError(errorMessage: String) {
        // Several callbacks can end in an error; only the first one reaches the game.
        if (reported) return
        reported = true
        showLongToast(errorMessage)
        SDKImpl.getInstance().payCallback.onPayFailed(order.productOrderId, order.qkOrderNo, errorMessage)
        finish()
    }

    override fun onPurchaseVerified(purchase: Purchase, exception: ApiException) {
        // Only positive codes are passed to the billing client; the game is told of the failure
        // either way.
        if (exception.code > 0) billingClient?.reportVerifyError(this, purchase, exception.code)
        notifyError(exception.detailMessage)
    }

    /** Verified by the server: the purchase is finished with Play, then reported paid. */
    override fun onPurchaseAcknowledged(purchase: Purchase, isSandbox: Boolean) {
        billingClient?.acknowledgePurchase(this, purchase) { success, message ->
            if (!success) return@acknowledgePurchase notifyError(message)
            // Set before finish(), so onDestroy sends no cancel after the success callbacks.
            reported = true
            EventTracker.trackPay(order.doubleAmount, order.productOrderId, order.qkOrderNo ?: "", order.goodsId, order.orderSubject,
                order.suggestCurrency ?: "", purchase, mapOf("sandbox" to isSandbox))
            PayManager.getInstance().removeOrder(order.qkOrderNo)
            SDKImpl.getInstance().payCallback.onPaySuccess(order.productOrderId, order.qkOrderNo, order.goodsId, order.extrasParams)
            SDKImpl.getInstance().purchasePayCallback.onPaySuccessWithPurchase(order.productOrderId, order.qkOrderNo, isSandbox, purchase)
            finish()
        }
    }
}
