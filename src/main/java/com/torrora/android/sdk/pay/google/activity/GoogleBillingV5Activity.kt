/*
 * Runs one Google Play purchase for the order held by the PayManager singleton, from connecting
 * the billing client to reporting success, failure or cancellation through the SDK pay callbacks.
 * onCreate picks the presenter's API type, then either skips billing entirely or connects. Once
 * connected, it checks ProductDetail support (falling back to the V4 activity), looks for an
 * already-owned matching purchase to process, and otherwise queries product details and asks the
 * presenter to create an order. notifyResult then launches the billing flow, ActivityListener
 * passes the outcome to handlePurchase, and verification ends in onPurchaseAcknowledged or
 * onPurchaseVerified, whose finishing paths go through finishSafely.
 */
package com.torrora.android.sdk.pay.google.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.ApiException
import com.torrelia.login.BillingClientWrapper
import com.torrelia.login.EventTracker
import com.torrelia.login.GoogleBillingPresenter
import com.torrelia.login.MetaDataReader
import com.torrelia.login.PayManager
import com.torrelia.login.PurchaseCallback
import com.torrelia.login.PurchaseHelper
import com.torrelia.login.SdkConfig
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.UserDataManager
import com.torrelia.login.WaitingDialog
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.UninitializedPropertyAccessException

class GoogleBillingV5Activity : MvpBaseActivity<GoogleBillingPresenter>(), PurchaseCallback,
    WaitingDialog.WaitingDialogListener {
    
    /**
     * Nullable so onDestroy can release and drop it; every later use goes through ?., so a billing
     * call made after destruction is skipped.
     */
    private var billingClient: BillingClientWrapper? = BillingClientWrapper()
    /**
     * False only when the order's sku type is "subs"; it picks the API type and the query type,
     * and decides whether an owned purchase is verified directly or handled as a subscription.
     */
    private var isOneTimeSku = true
    /**
     * Back cancels the payment only while this is true; notifyResult clears it once the Google
     * flow is launched, so a back press during the billing UI no longer reports a cancel.
     */
    private var cancelOnBackEnabled = true
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance so onDestroy can remove the 60-second timeout that handlePurchase posts.
     */
    private val finishRunnable = Runnable { finishSafely() }
    
    companion object {
        private const val TAG = "GSPayBillingV5Act"
        
        /**
         * Passes no extras; all order data is read from PayManager, so the order must be set there
         * before this is called.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, GoogleBillingV5Activity::class.java)
            activity.startActivity(intent)
        }
    }
    
    override fun createPresenter(): GoogleBillingPresenter {
        return GoogleBillingPresenter(this)
    }
    
    /**
     * Presenter-reported failure while creating the order: the user sees a toast, the error is
     * logged, and onPayFailed is sent before finishing.
     */
    override fun notifyError(msg: String) {
        showLongToast(msg)
        MetaDataReader.logError("create order failed", msg)
        finishWithError(msg)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // The loading dialog stays up until notifyResult or finishSafely dismisses it.
        showLoading("")
        
        try {
            // If the order info was never initialised, the activity closes here without calling
            // any pay callback.
            PayManager.getInstance().getOrderInfo().changeType(30)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            finishSafely()
            return
        }
        
        // For example, "subs" gives false, and any other type, such as "inapp", gives true.
        isOneTimeSku = "subs" != PayManager.getInstance().getOrderInfo().getSkuType()
        
        presenter.setApiType(
            if (isOneTimeSku) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3"
        )
        
        // Set after the line above, so for a single game it replaces the signature or subscription
        // type.
        if (UserDataManager.initData.productConfig.isSingleGame) {
            presenter.setApiType("SINGLEPLAYERGAME-V3")
        }
        
        // With this switch on, no billing happens: the pay event is tracked with an empty second
        // id, and success is reported with an empty order number before finishing.
        if (UserDataManager.initData.productConfig.adZhifuSwt) {
            val orderInfo = PayManager.getInstance().getOrderInfo()
            Log.d(TAG, "pay report test $orderInfo")
            EventTracker.trackPay(
                orderInfo.getDoubleAmount(),
                orderInfo.getProductOrderId(),
                "",
                orderInfo.getGoodsId(),
                orderInfo.getOrderSubject(),
                orderInfo.getSuggestCurrency(),
                null,
                mapOf()
            )
            SDKImpl.getInstance().payCallback
                ?.onPaySuccess(orderInfo.getProductOrderId(), "", orderInfo.getGoodsId(), orderInfo.getExtrasParams())
            finishSafely()
            return
        }
        
        // 连接 BillingClient
        billingClient?.connect(this, object : BillingClientWrapper.BillingConnectListener {
            override fun onConnectSuccess() {
                checkProductDetailSupport()
            }
            
            override fun onConnectFail(errorMessage: String) {
                finishWithError(errorMessage)
            }
        })
    }
    
    override fun onDestroy() {
        super.onDestroy()
        billingClient?.release()
        billingClient = null
        handler.removeCallbacks(finishRunnable)
    }
    
    /**
     * Reports the failure against the current order's product id and QkOrderNo, then closes.
     */
    private fun finishWithError(error: String) {
        Log.d(TAG, "finishActivityForError: $error")
        SDKImpl.getInstance().payCallback
            .onPayFailed(PayManager.getInstance().getOrderInfo().getProductOrderId(), 
                        PayManager.getInstance().getOrderInfo().getQkOrderNo(), error)
        finishSafely()
    }
    
    private fun finishSafely() {
        // A failure while dismissing the dialog is only printed, so finish() still runs.
        try {
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }
    
    private fun cancelPayment() {
        SDKImpl.getInstance().payCallback
            .onPayCancel(PayManager.getInstance().getOrderInfo().getProductOrderId(), 
                        PayManager.getInstance().getOrderInfo().getQkOrderNo(), "cancel")
        finishSafely()
    }
    
    /**
     * Looks up the goods id; on success it optionally records Google's price, then asks the
     * presenter to create the order, whose reply arrives in notifyResult.
     */
    private fun querySkuDetail() {
        Log.d(TAG, "querySkuDetail")
        
        billingClient?.querySkuDetails(
            PayManager.getInstance().getOrderInfo().getGoodsId(),
            isOneTimeSku
        ) { success, productDetails, error ->
            if (success) {
                productDetails?.let { details ->
                    details.oneTimePurchaseOfferDetails?.let { offerDetails ->
                        val priceMicros = offerDetails.priceAmountMicros
                        val divisor = BigDecimal("1000000")
                        
                        // Google's price and currency are stored only when the switch is on and
                        // the returned product is the ordered one; subscriptions have no one-time
                        // offer, so they skip this.
                        if (SdkConfig.getInstance().googlePriceEnabled && 
                            PayManager.getInstance().getOrderInfo().getGoodsId() == details.productId) {
                            PayManager.getInstance().getOrderInfo()
                                .setGooglePrice(BigDecimal(priceMicros)
                                    .divide(divisor, 4, RoundingMode.HALF_UP).toDouble())
                            PayManager.getInstance().getOrderInfo()
                                .setGoogleCurrency(offerDetails.priceCurrencyCode)
                        }
                    }
                }
                // Runs whether or not a price was recorded, so the order keeps its own amount if
                // none was.
                presenter.startPay(PayManager.getInstance().getOrderInfo(), PayManager.getInstance().getPayInfo())
            } else {
                // Hops to the UI thread for the toast before reporting the failure.
                runOnUiThread {
                    showLongToast(error)
                    finishWithError(error)
                }
            }
        }
    }
    
    private fun checkProductDetailSupport() {
        billingClient?.checkProductDetailSupport(applicationContext) { support ->
            if (!support) {
                Log.w(TAG, "not support ProductDetail")
                // Without ProductDetail support, the purchase is handed to the V4 activity and
                // this one closes.
                GoogleBillingV4Activity.startFallback(this@GoogleBillingV5Activity)
                finishSafely()
            } else {
                // 查询已购买的交易
                billingClient?.queryPurchases(
                    applicationContext,
                    isOneTimeSku,
                    WeakReference { success, purchases, error ->
                        if (success) {
                            // Only each purchase's first product is compared, and pending
                            // purchases are skipped; the first PURCHASED match is processed and
                            // ends the loop, and with no match a new purchase starts.
                            for (purchase in purchases) {
                                if (purchase.products[0] == PayManager.getInstance().getOrderInfo().getGoodsId() &&
                                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    processPurchase(purchase)
                                    return@WeakReference
                                }
                            }
                            querySkuDetail()
                        } else {
                            finishWithError(error)
                        }
                    }
                )
            }
        }
    }
    
    /**
     * Entry point for a purchase just completed in the billing flow; posting the timeout first
     * means the activity still closes if verification never answers.
     */
    private fun handlePurchase(purchase: Purchase) {
        // Close the activity if the purchase is not handled within 60 seconds
        handler.postDelayed(finishRunnable, 60000L)
        
        val obfuscatedProfileId = purchase.accountIdentifiers?.obfuscatedProfileId
        if (obfuscatedProfileId != null) {
            // The purchase's profile id becomes the order key used for the following steps.
            PayManager.getInstance().setOrderKey(obfuscatedProfileId)
        } else {
            finishWithError("purchase obfuscatedProfileId is null")
            return
        }
        
        // A single game stores the purchase locally and reports success with sandbox=false before
        // server verification, which still runs below.
        if (UserDataManager.initData.productConfig.isSingleGame) {
            PurchaseHelper.savePurchase(obfuscatedProfileId, purchase.originalJson)
            runOnUiThread {
                val orderInfo = PayManager.getInstance().getOrderInfo()
                SDKImpl.getInstance().payCallback
                    .onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), 
                                 orderInfo.getGoodsId(), orderInfo.getExtrasParams())
                SDKImpl.getInstance().purchasePayCallback
                    .onPaySuccessWithPurchase(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(), 
                                             false, purchase)
            }
        }
        
        presenter.verifyPurchase(purchase)
    }
    
    /**
     * Handles a purchase already owned at startup; the order saved under its profile id, if any,
     * replaces the current one, so the callbacks below report that order.
     */
    private fun processPurchase(purchase: Purchase) {
        purchase.accountIdentifiers?.let { identifiers ->
            if (!TextUtils.isEmpty(identifiers.obfuscatedProfileId)) {
                val orderInfo = PayManager.getInstance().getOrderInfo(identifiers.obfuscatedProfileId)
                if (orderInfo != null) {
                    PayManager.getInstance().updateOrderInfo(orderInfo)
                }
            }
        }
        
        // 处理 SinglePlayerGame
        if (UserDataManager.initData.productConfig.isSingleGame) {
            purchase.accountIdentifiers?.obfuscatedProfileId?.let { obfuscatedId ->
                if (PurchaseHelper.hasPurchase(obfuscatedId)) {
                    billingClient?.acknowledgePurchase(this, purchase) { _, _ ->
                        uploadPayInfo(purchase, false)
                    }
                } else {
                    PurchaseHelper.savePurchase(obfuscatedId, purchase.originalJson)
                    runOnUiThread {
                        val orderInfo = PayManager.getInstance().getOrderInfo()
                        SDKImpl.getInstance().payCallback
                            .onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(),
                                         orderInfo.getGoodsId(), orderInfo.getExtrasParams())
                        SDKImpl.getInstance().purchasePayCallback
                            .onPaySuccessWithPurchase(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(),
                                                     true, purchase)
                    }
                }
            }
        }
        
        // One Time Sku
        if (isOneTimeSku) {
            presenter.verifyPurchase(purchase)
            return
        }
        
        // Subscription Sku
        if (!purchase.isAcknowledged) {
            val identifiers = purchase.accountIdentifiers
            if (identifiers != null && !TextUtils.isEmpty(identifiers.obfuscatedProfileId)) {
                presenter.verifyPurchase(purchase)
            } else {
                // Without a profile id, the purchase is acknowledged, the subscription result is
                // sent to the SDK listener, and the purchase ends as an error.
                billingClient?.acknowledgePurchase(this, purchase) { success, _ ->
                    SdkListenerHolder.getSdkCallback().onGooglePlaySub(
                        purchase.products[0],
                        purchase.accountIdentifiers!!.obfuscatedProfileId,
                        purchase.isAutoRenewing,
                        success
                    )
                }
                finishWithError("you already had the sku")
            }
        } else {
            querySkuDetail()
        }
    }
    
    /**
     * Called once the presenter has created the server order; its id becomes both QkOrderNo and
     * the order key before the flow is launched with the user's uid, or "" when there is no user.
     */
    override fun notifyResult(goodsId: String, quickOrderId: String) {
        PayManager.getInstance().getOrderInfo().setQkOrderNo(quickOrderId)
        dismissLoading()
        PayManager.getInstance().setOrderKey(quickOrderId)
        
        val uid = UserDataManager.userData?.uid ?: ""
        
        try {
            billingClient?.launchBilling(
                this,
                goodsId,
                uid,
                quickOrderId,
                ActivityListener(this)
            )
        } catch (e: Throwable) {
            // A throw from launchBilling is only logged; back cancellation is still disabled
            // below.
            Log.w(TAG, "launchBilling ${e.message}")
        }
        
        cancelOnBackEnabled = false
    }
    
    /**
     * Tracks the paid order once, then deletes the saved order keyed by the profile id; it returns
     * early when that id is empty.
     */
    private fun uploadPayInfo(purchase: Purchase, isSandbox: Boolean) {
        Log.d(TAG, "uploadPayInfo ${purchase.products[0]}")
        
        val obfuscatedProfileId = purchase.accountIdentifiers?.obfuscatedProfileId
        if (TextUtils.isEmpty(obfuscatedProfileId)) return
        
        try {
            // Sandbox orders are dropped without tracking only when the SDK config asks for it.
            if (isSandbox && SdkConfig.getInstance().sandboxSkipEnabled) {
                Log.d(TAG, "uploadPayInfo skip sandbox order")
                PayManager.getInstance().removeOrder(obfuscatedProfileId)
                return
            }
            
            val currentOrder = PayManager.getInstance().getOrderInfo()
            val savedOrder = PayManager.getInstance().getOrderInfo(obfuscatedProfileId)
            
            // The product order id from the saved order wins over the current one; price and
            // currency are Google's values from querySkuDetail when googlePriceEnabled is set, and
            // the order's own otherwise.
            val productOrderId = savedOrder?.getProductOrderId() ?: currentOrder.getProductOrderId()
            val price = if (SdkConfig.getInstance().googlePriceEnabled) currentOrder.getGooglePrice() else currentOrder.getDoubleAmount()
            val currency = if (SdkConfig.getInstance().googlePriceEnabled) currentOrder.getGoogleCurrency() else currentOrder.getSuggestCurrency()
            
            EventTracker.trackPay(
                price,
                productOrderId!!,
                obfuscatedProfileId ?: "",
                currentOrder.getGoodsId(),
                currentOrder.getOrderSubject(),
                currency!!,
                purchase,
                mapOf("sandbox" to isSandbox)
            )
            
            PayManager.getInstance().removeOrder(obfuscatedProfileId)
        } catch (e: Exception) {
            Log.e(TAG, "uploadPayInfo exception: ${e.message}")
        }
    }
    
    /**
     * For a single game, success was already reported when the purchase was stored, so this only
     * closes the activity.
     */
    override fun onPurchaseAcknowledged(purchase: Purchase, isSandbox: Boolean) {
        // 处理 SinglePlayerGame
        if (UserDataManager.initData.productConfig.isSingleGame) {
            finishSafely()
            return
        }
        
        billingClient?.acknowledgePurchase(this, purchase) { success, errorMessage ->
            if (success) {
                // Tracking runs before the UI-thread callbacks, which read the current order, not
                // the removed saved one.
                uploadPayInfo(purchase, isSandbox)
                runOnUiThread {
                    val orderInfo = PayManager.getInstance().getOrderInfo()
                    SDKImpl.getInstance().payCallback
                        .onPaySuccess(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(),
                                     orderInfo.getGoodsId(), orderInfo.getExtrasParams())
                    SDKImpl.getInstance().purchasePayCallback
                        .onPaySuccessWithPurchase(orderInfo.getProductOrderId(), orderInfo.getQkOrderNo(),
                                                 isSandbox, purchase)
                }
                finishSafely()
            } else {
                finishWithError(errorMessage)
            }
        }
    }
    
    /**
     * Handles a failed verification: a positive error code is passed to the billing client, and
     * the detail message is shown and logged.
     */
    override fun onPurchaseVerified(purchase: Purchase, responseError: ApiException) {
        try {
            if (responseError.code > 0) {
                billingClient?.reportVerifyError(this, purchase, responseError.code)
            }
        } catch (e: Exception) {
            Log.w(TAG, "onVerifyPurchaseFail getErrorId exception ${e.message}")
        }
        
        val errorMessage = responseError.detailMessage
        showLongToast(errorMessage)
        MetaDataReader.logError("verify purchase failed", errorMessage)
        
        // Single games already reported success locally, so they close without onPayFailed.
        if (UserDataManager.initData.productConfig.isSingleGame) {
            finishSafely()
        } else {
            finishWithError(errorMessage ?: "")
        }
    }
    
    /**
     * super is not called, so back never closes the activity by itself; only the cancel path
     * finishes it.
     */
    override fun onBackPressed() {
        if (cancelOnBackEnabled) {
            cancelPayment()
        }
    }
    
    // Billing Listener
    class ActivityListener(activity: GoogleBillingV5Activity) : BillingClientWrapper.BillingListener {
        private val activityRef = WeakReference(activity)
        
        override fun onPurchased(purchase: Purchase) {
            // The loading dialog returns because notifyResult dismissed it before launching the
            // flow.
            activityRef.get()?.showLoading("")
            activityRef.get()?.handlePurchase(purchase)
        }
        
        override fun onError(message: String) {
            activityRef.get()?.finishWithError(message)
        }
        
        override fun onCancel() {
            activityRef.get()?.cancelPayment()
        }
    }
}
