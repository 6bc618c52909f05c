/*
 * Reports each step of the account-switch flow to an optional trace listener. Every method writes
 * a debug log line under the SwitchAccountEvent tag, then passes one LoginEvent and a short
 * description to the listener from SdkListenerHolder. The listener is fetched on each call, so
 * nothing is sent while it is null. Events come in start, success and failed groups for the whole
 * switch, email, guest, Facebook, Google, third-party verification and password reset. Nothing
 * here tracks which events were already sent, so the order and pairing of events is left to the
 * callers.
 */
package com.torrelia.login

import android.util.Log
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener

object SwitchAccountLogger {
    
    /**
     * Sends CLICK_SWITCH; the switch is reported as ended only by reportSwitchLoginSuccess,
     * reportSwitchLoginCancel or reportSwitchLoginFailed.
     */
    fun reportClickSwitch() {
        Log.d("SwitchAccountEvent", "click SwitchAccount")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.CLICK_SWITCH, "click switch btn")
    }

    /**
     * Sent when the login view appears; reportLoginViewBack sends CLICK_VIEW_BACK when the view is
     * left with back.
     */
    fun reportShowLoginView() {
        Log.d("SwitchAccountEvent", "switch ShowLoginView")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SHOW_LOGIN_VIEW, "show login view")
    }

    fun reportLoginViewBack() {
        Log.d("SwitchAccountEvent", "switchLoginViewOnBack")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.CLICK_VIEW_BACK, "click back")
    }

    /**
     * SwitchAccountPresenter.loginByName calls this before its request, and that request's
     * callback sends the matching success or failed event.
     */
    fun reportEmailLoginStart() {
        Log.d("SwitchAccountEvent", "switchEmailLoginStart")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_START, "email login start")
    }

    fun reportEmailLoginSuccess() {
        Log.d("SwitchAccountEvent", "switchEmailLoginFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS, "email login success")
    }

    /**
     * The description is "email login failed," followed directly by errorMsg with no space, so an
     * empty errorMsg leaves a trailing comma. Every failure method except reportSwitchLoginFailed
     * uses this format.
     */
    fun reportEmailLoginFailed(errorMsg: String) {
        Log.d("SwitchAccountEvent", "switchEmailLoginFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_FAILED, "email login failed,$errorMsg")
    }

    /**
     * SwitchAccountPresenter.registerVisitor calls this before posting; guest login, like email
     * login, has no cancel event.
     */
    fun reportGuestLoginStart() {
        Log.d("SwitchAccountEvent", "switchGuestLoginStart")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_START, "guest login start")
    }

    fun reportGuestLoginSuccess() {
        Log.d("SwitchAccountEvent", "switchGuestLoginFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS, "guest login success")
    }

    fun reportGuestLoginFailed(errorMsg: String) {
        Log.d("SwitchAccountEvent", "switchGuestLoginFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_FAILED, "guest login failed,$errorMsg")
    }

    fun reportFacebookLoginStart() {
        Log.d("SwitchAccountEvent", "switchFbLoginStart")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_START, "facebook login start")
    }

    /**
     * Only the Facebook and Google routes have their own cancel event, apart from the whole-switch
     * cancel.
     */
    fun reportFacebookLoginCancel() {
        Log.d("SwitchAccountEvent", "fbLoginFinishWithCancel")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL, "facebook login cancel")
    }

    fun reportFacebookLoginSuccess() {
        Log.d("SwitchAccountEvent", "switchFbLoginFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS, "facebook login success")
    }

    fun reportFacebookLoginFailed(errorMsg: String) {
        Log.d("SwitchAccountEvent", "switchFbLoginFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED, "facebook login failed,$errorMsg")
    }

    fun reportGoogleLoginStart() {
        Log.d("SwitchAccountEvent", "switchGoogleLoginStart")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_START, "google login start")
    }

    fun reportGoogleLoginCancel() {
        Log.d("SwitchAccountEvent", "switchGoogleLoginFinishWithCancel")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL, "google login cancel")
    }

    fun reportGoogleLoginSuccess() {
        Log.d("SwitchAccountEvent", "switchGoogleLoginFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS, "google login success")
    }

    fun reportGoogleLoginFailed(errorMsg: String) {
        Log.d("SwitchAccountEvent", "switchGoogleLoginFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED, "google login failed,$errorMsg")
    }

    /**
     * Picks the Facebook verify event only when loginType is exactly "6"; every other value,
     * including an empty string, yields the Google one. Example: "6" gives
     * FACEBOOK_LOGIN_VERIFY_START, while "17" or "21" gives GOOGLE_LOGIN_VERIFY_START.
     */
    fun reportThirdLoginAuthStart(loginType: String) {
        Log.d("SwitchAccountEvent", "switchThreeLoginAuthStart:$loginType")
        val event = if (loginType == "6") SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_START else SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_START
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(event, "third login auth start")
    }

    /**
     * Uses the same "6"-or-Google choice as reportThirdLoginAuthStart, so the start and success
     * events for one loginType land on the same provider.
     */
    fun reportThirdLoginAuthSuccess(loginType: String) {
        Log.d("SwitchAccountEvent", "switch threeLoginAuthFinishWithSuccess:$loginType")
        val event = if (loginType == "6") SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_SUCCESS else SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_SUCCESS
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(event, "third login auth success")
    }

    /**
     * Uses the same choice again; loginType appears only in the log line, and the event
     * description carries errorMsg.
     */
    fun reportThirdLoginAuthFailed(loginType: String, errorMsg: String) {
        Log.d("SwitchAccountEvent", "switch threeLoginAuthFinishWithFail:$loginType")
        val event = if (loginType == "6") SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_FAILED else SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(event, "third login auth failed,$errorMsg")
    }

    /**
     * Marks the whole switch as cancelled, whichever route was in progress.
     */
    fun reportSwitchLoginCancel() {
        Log.d("SwitchAccountEvent", "switchLoginFinishWithCancel")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_CANCEL, "switch cancel")
    }

    /**
     * Password reset has its own start, success and failed events, separate from every login
     * route's events.
     */
    fun reportResetPasswordStart() {
        Log.d("SwitchAccountEvent", "switch resetPasswordStart")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_START, "reset password start")
    }

    fun reportResetPasswordSuccess() {
        Log.d("SwitchAccountEvent", "switch resetPasswordFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_SUCCESS, "reset password success")
    }

    fun reportResetPasswordFailed(errorMsg: String) {
        Log.d("SwitchAccountEvent", "switch resetPasswordFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_FAILED, "reset password failed,$errorMsg")
    }

    /**
     * SwitchAccountPresenter never sends this itself; it reports only per-route and reset events.
     */
    fun reportSwitchLoginSuccess() {
        Log.d("SwitchAccountEvent", "switchLoginFinishWithSuccess")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_SUCCESS, "switch success")
    }

    /**
     * Unlike the other failure methods, the description is errorMsg itself with no prefix, and a
     * null errorMsg is passed on as null.
     */
    fun reportSwitchLoginFailed(errorMsg: String?) {
        Log.d("SwitchAccountEvent", "switchLoginFinishWithFail")
        SdkListenerHolder.getSwitchAccountEventTraceListener()?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_FAILED, errorMsg)
    }
}
