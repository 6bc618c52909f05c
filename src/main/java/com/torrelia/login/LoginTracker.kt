package com.torrelia.login

import android.util.Log
import com.torrora.android.sdk.listener.LoginEventTraceListener.LoginEvent

/**
 * Reports each step of the login funnel to the game's LoginEventTraceListener, as
 * SwitchAccountLogger does for the switch-account flow.
 */
object LoginTracker {

    /**
     * Each event goes to logcat under the tag LoginEvent and then to the game's listener, in that
     * order.
     */
    private fun report(event: LoginEvent, msg: String) {
        Log.d("LoginEvent", "$event $msg")
        // Runs on the caller's thread with no catch, so an exception from the listener reaches the
        // login flow that reported it.
        SdkListenerHolder.getLoginEventTraceListener().onEvent(event, msg)
    }

    @JvmStatic fun onLoginLaunch() = report(LoginEvent.LOGIN_LAUNCH, "login launch")

    @JvmStatic fun onLoginPageCreate() = report(LoginEvent.LOGIN_PAGE_CREATE, "login page create")

    @JvmStatic fun onAutoLoginStart() = report(LoginEvent.AUTO_LOGIN_START, "auto login start")

    @JvmStatic fun onShowLoginView() = report(LoginEvent.SHOW_LOGIN_VIEW, "show login view")

    @JvmStatic fun trackBackPress() = report(LoginEvent.CLICK_VIEW_BACK, "click back")

    @JvmStatic fun trackGuestLoginStart() = report(LoginEvent.GUEST_LOGIN_START, "guest login start")

    @JvmStatic fun trackGuestLoginSuccess() = report(LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS, "guest login success")

    /**
     * Failure events append the message after a comma, e.g. "guest login failed,timeout" for the
     * message "timeout".
     */
    @JvmStatic fun trackGuestLoginFailed(msg: String) = report(LoginEvent.GUEST_LOGIN_END_WITH_FAILED, "guest login failed,$msg")

    @JvmStatic fun trackTokenLoginStart() = report(LoginEvent.TOKEN_LOGIN_START, "token login start")

    @JvmStatic fun trackTokenLoginSuccess() = report(LoginEvent.TOKEN_LOGIN_END_WITH_SUCCESS, "token login success")

    @JvmStatic fun trackTokenLoginFailed(msg: String) = report(LoginEvent.TOKEN_LOGIN_END_WITH_FAILED, "token login failed,$msg")

    @JvmStatic fun trackLoginStart() = report(LoginEvent.EMAIL_LOGIN_START, "email login start")

    @JvmStatic fun trackLoginSuccess() = report(LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS, "email login success")

    @JvmStatic fun trackLoginFailed(msg: String) = report(LoginEvent.EMAIL_LOGIN_END_WITH_FAILED, "email login failed,$msg")

    @JvmStatic fun trackRegisterStart() = report(LoginEvent.REGISTER_START, "register start")

    @JvmStatic fun trackRegisterSuccess() = report(LoginEvent.REGISTER_END_WITH_SUCCESS, "register success")

    @JvmStatic fun trackRegisterFailed(msg: String) = report(LoginEvent.REGISTER_END_WITH_FAILED, "register failed,$msg")

    /**
     * The Facebook and Google button taps are reported as the START of those logins.
     */
    @JvmStatic fun trackFacebookClick() = report(LoginEvent.FACEBOOK_LOGIN_START, "facebook login start")

    @JvmStatic fun trackFacebookCancel() = report(LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL, "facebook login cancel")

    @JvmStatic fun trackFacebookSuccess() = report(LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS, "facebook login success")

    @JvmStatic fun trackFacebookError(msg: String) = report(LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED, "facebook login failed,$msg")

    @JvmStatic fun trackGoogleClick() = report(LoginEvent.GOOGLE_LOGIN_START, "google login start")

    @JvmStatic fun trackGoogleCancel() = report(LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL, "google login cancel")

    @JvmStatic fun trackGoogleSuccess() = report(LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS, "google login success")

    @JvmStatic fun trackGoogleError(msg: String) = report(LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED, "google login failed,$msg")

    /** Server check of a third-party sign-in; the message carries the open type. */
    @JvmStatic fun trackThirdPartyLoginStart(openType: String?) =
        report(LoginEvent.THIRD_LOGIN_VERIFY_START, "third login auth start:$openType")

    /**
     * A null openType shows as the text "null" in the message.
     */
    @JvmStatic fun trackThirdPartyLoginSuccess(openType: String?) =
        report(LoginEvent.THIRD_LOGIN_VERIFY_SUCCESS, "third login auth success:$openType")

    /**
     * The message is "third login auth failed:", then openType, a comma and the error text.
     */
    @JvmStatic fun trackThirdPartyLoginFailed(openType: String?, msg: String) =
        report(LoginEvent.THIRD_LOGIN_VERIFY_FAILED, "third login auth failed:$openType,$msg")

    /** A login created a new account; the message carries its uid. */
    @JvmStatic fun trackNewUser(uid: String) = report(LoginEvent.NEW_USER, uid)
}
