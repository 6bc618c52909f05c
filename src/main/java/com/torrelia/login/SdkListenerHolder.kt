/*
 * Keeps one process-wide slot for each listener or callback the game supplies, and hands out
 * either the registered instance or a fallback. Thirteen getters never return null: when their
 * slot is empty they build a new fallback on each call, most of them defined here with empty
 * bodies, so SDK code can invoke them without checks. The getters for network connect,
 * pre-register and third-login checks return null when unset, so their callers must handle null.
 * Some setters accept null, which brings the fallback back; the rest take only non-null values, so
 * those slots can be replaced but never cleared.
 */
package com.torrelia.login

import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.BindFailedListener
import com.torrora.android.sdk.listener.CheckThirdBindListener
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.GooglePurchaseCallback
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.listener.NetworkConnectListener
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.listener.SwitchAccountListener
import com.torrora.android.sdk.listener.UserBindListener
import com.torrora.android.sdk.listener.UserUnBindListener
import com.torrora.android.sdk.model.QGUserHolder

/**
 * Holds the listeners registered by the game; most getters fall back to a no-op default when none is set.
 */
object SdkListenerHolder {
    /**
     * Every slot starts as null and changes only through its setter; the getters never write to
     * it.
     */
    private var userBindListener: UserBindListener? = null
    private var firebaseCallback: HWFirebaseCallback? = null
    private var googlePreRegisterListener: GooglePreRegisterListener? = null
    private var sdkCallback: QuickGameManager.SDKCallback? = null
    private var googlePurchaseCallback: GooglePurchaseCallback? = null
    private var customerServiceCallback: QuickGameManager.CustomerServiceCallback? = null
    private var paymentCallback: QuickGameManager.QGPaymentCallback? = null
    private var userUnbindListener: UserUnBindListener? = null
    private var bindFailedListener: BindFailedListener? = null
    private var switchAccountListener: SwitchAccountListener? = null
    private var checkThirdLoginListener: CheckThirdLoginListener? = null
    private var checkThirdBindListener: CheckThirdBindListener? = null
    private var loginEventTraceListener: LoginEventTraceListener? = null
    private var networkConnectListener: NetworkConnectListener? = null
    private var userBindCallback: QuickGameManager.QGUserBindCallback? = null
    private var switchAccountEventTraceListener: SwitchAccountEventTraceListener? = null

    /**
     * Falls back to a new QuickGameManager.QGUserBindCallback, whose behaviour is defined in that
     * class.
     */
    fun getUserBindCallback(): QuickGameManager.QGUserBindCallback =
        userBindCallback ?: QuickGameManager.QGUserBindCallback()

    /**
     * The fallback lambda passes all four purchase arguments to logGooglePurchase, which returns
     * Unit and does nothing with them.
     */
    fun getGooglePurchaseCallback(): GooglePurchaseCallback =
        googlePurchaseCallback ?: GooglePurchaseCallback { orderId, qkOrderNo, isSandbox, purchase ->
            logGooglePurchase(orderId, qkOrderNo, isSandbox, purchase)
        }

    /**
     * When unset, each call returns a new private SDKCallback, so two calls never return the same
     * instance.
     */
    fun getSdkCallback(): QuickGameManager.SDKCallback = sdkCallback ?: SDKCallback()

    fun getUserBindListener(): UserBindListener = userBindListener ?: UserBindListener { code, msg ->
        logBind(code, msg)
    }

    /**
     * Like the login trace listener, this fallback passes event and message to an empty log
     * helper.
     */
    fun getSwitchAccountEventTraceListener(): SwitchAccountEventTraceListener =
        switchAccountEventTraceListener ?: SwitchAccountEventTraceListener { event, message ->
            logSwitchTrace(event, message)
        }

    fun getUserUnbindListener(): UserUnBindListener = userUnbindListener ?: UserUnBindListener { code, msg ->
        logUnbind(code, msg)
    }

    fun getFirebaseCallback(): HWFirebaseCallback = firebaseCallback ?: FirebaseCallback()

    fun getSwitchAccountListener(): SwitchAccountListener =
        switchAccountListener ?: DefaultSwitchAccountListener()

    fun getLoginEventTraceListener(): LoginEventTraceListener =
        loginEventTraceListener ?: LoginEventTraceListener { event, message ->
            logLoginTrace(event, message)
        }

    /**
     * There is no fallback: this returns null until a listener is registered, and
     * setNetworkConnectListener(null) clears it again.
     */
    fun getNetworkConnectListener(): NetworkConnectListener? = networkConnectListener

    /**
     * Nullable like the network listener, but its setter accepts only non-null values.
     */
    fun getGooglePreRegisterListener(): GooglePreRegisterListener? = googlePreRegisterListener

    fun setNetworkConnectListener(listener: NetworkConnectListener?) {
        networkConnectListener = listener
    }

    /**
     * PaymentCallback ignores success, failure and cancel, so payments with no registered callback
     * produce no signal.
     */
    fun getPaymentCallback(): QuickGameManager.QGPaymentCallback = paymentCallback ?: PaymentCallback()

    /**
     * The fallback is a lambda that calls logFloatingService; type 3 of the floating menu in
     * LoginManager reaches this getter.
     */
    fun getCustomerServiceCallback(): QuickGameManager.CustomerServiceCallback =
        customerServiceCallback ?: QuickGameManager.CustomerServiceCallback { logFloatingService() }

    /**
     * Nullable, and once set through the non-null setter it cannot be cleared.
     */
    fun getCheckThirdLoginListener(): CheckThirdLoginListener? = checkThirdLoginListener

    fun getCheckThirdBindListener(): CheckThirdBindListener =
        checkThirdBindListener ?: CheckThirdBindListener { code, msg ->
            logBindResult(code, msg)
        }

    /**
     * Passing null here brings back the logging-lambda fallback on the next get.
     */
    fun setSwitchAccountEventTraceListener(listener: SwitchAccountEventTraceListener?) {
        switchAccountEventTraceListener = listener
    }

    fun setBindFailedListener(listener: BindFailedListener?) {
        bindFailedListener = listener
    }

    /**
     * After setBindFailedListener(null) this returns the logBindFailed lambda again.
     */
    fun getBindFailedListener(): BindFailedListener = bindFailedListener ?: BindFailedListener { code, msg ->
        logBindFailed(code, msg)
    }

    fun setCheckThirdBindListener(listener: CheckThirdBindListener?) {
        checkThirdBindListener = listener
    }

    fun setUserBindListener(listener: UserBindListener?) {
        userBindListener = listener
    }

    fun setUserUnbindListener(listener: UserUnBindListener?) {
        userUnbindListener = listener
    }

    fun setSwitchAccountListener(listener: SwitchAccountListener?) {
        switchAccountListener = listener
    }

    /**
     * Accepts only non-null values; the same holds for every setter below except setSdkCallback.
     */
    fun setCustomerServiceCallback(callback: QuickGameManager.CustomerServiceCallback) {
        customerServiceCallback = callback
    }

    fun setSdkCallback(callback: QuickGameManager.SDKCallback?) {
        sdkCallback = callback
    }

    fun setGooglePreRegisterListener(callback: GooglePreRegisterListener) {
        googlePreRegisterListener = callback
    }

    fun setPaymentCallback(callback: QuickGameManager.QGPaymentCallback) {
        paymentCallback = callback
    }

    fun setGooglePurchaseCallback(callback: GooglePurchaseCallback) {
        googlePurchaseCallback = callback
    }

    fun setCheckThirdLoginListener(callback: CheckThirdLoginListener) {
        checkThirdLoginListener = callback
    }

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        firebaseCallback = callback
    }

    fun setLoginEventTraceListener(listener: LoginEventTraceListener) {
        loginEventTraceListener = listener
    }

    fun setUserBindCallback(callback: QuickGameManager.QGUserBindCallback) {
        userBindCallback = callback
    }

    /**
     * These are the targets of the fallback lambdas; each returns Unit without using its
     * arguments, so the fallbacks drop every event.
     */
    private fun logUnbind(code: Int, msg: String?) = Unit
    private fun logBind(code: Int, msg: String?) = Unit
    private fun logBindResult(code: Int, msg: String?) = Unit
    private fun logFloatingService() = Unit
    private fun logBindFailed(code: Int, msg: String?) = Unit
    private fun logLoginTrace(event: LoginEventTraceListener.LoginEvent?, message: String?) = Unit
    private fun logSwitchTrace(event: SwitchAccountEventTraceListener.LoginEvent?, message: String?) = Unit
    private fun logGooglePurchase(orderId: String?, qkOrderNo: String?, isSandbox: Boolean, purchase: Purchase?) = Unit

    /**
     * Public, unlike PaymentCallback and SDKCallback, so it can be used outside this object; all
     * three of its methods are empty.
     */
    class FirebaseCallback : HWFirebaseCallback {
        override fun onGetToken(isSuccess: Boolean, token: String?) = Unit
        override fun onNewToken(token: String?) = Unit
        override fun onMessageReceived(remoteMessage: RemoteMessage?) = Unit
    }

    private class PaymentCallback : QuickGameManager.QGPaymentCallback {
        override fun onPaySuccess(orderId: String?, orderNo: String?, goodsId: String?, extrasParams: String?) = Unit
        override fun onPayFailed(orderId: String?, orderNo: String?, errorMsg: String?) = Unit
        override fun onPayCancel(orderId: String?, orderNo: String?, msg: String?) = Unit
    }

    /**
     * The public fallback for switch events; success, failure and cancel are all ignored.
     */
    class DefaultSwitchAccountListener : SwitchAccountListener {
        override fun onSwitchSuccess(userData: QGUserData) = Unit
        override fun onSwitchFailure(code: Int, message: String) = Unit
        override fun onSwitchCancelled() = Unit
    }

    /**
     * The private fallback returned by getSdkCallback; it ignores the subscription, login, logout
     * and init callbacks.
     */
    private class SDKCallback : QuickGameManager.SDKCallback {
        override fun onGooglePlaySub(productId: String?, orderId: String?, isAutoRenew: Boolean, isAcknowledged: Boolean) = Unit
        override fun onLoginFinished(data: QGUserData?, holder: QGUserHolder?) = Unit
        override fun onLogout() = Unit
        override fun onInitFinished(success: Boolean, error: String) = Unit
    }

}
