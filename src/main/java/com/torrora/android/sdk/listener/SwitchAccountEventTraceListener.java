package com.torrora.android.sdk.listener;

/**
 * Steps of the switch-account flow, reported by SwitchAccountLogger with a short message.
 */
public interface SwitchAccountEventTraceListener {
    void onEvent(LoginEvent event, String msg);

    /**
     * Same name as LoginEventTraceListener's LoginEvent but a separate type; import the right one.
     */
    enum LoginEvent {
        CLICK_SWITCH,
        SHOW_LOGIN_VIEW,
        CLICK_VIEW_BACK,
        EMAIL_LOGIN_START,
        EMAIL_LOGIN_END_WITH_SUCCESS,
        EMAIL_LOGIN_END_WITH_FAILED,
        GUEST_LOGIN_START,
        GUEST_LOGIN_END_WITH_SUCCESS,
        GUEST_LOGIN_END_WITH_FAILED,
        FACEBOOK_LOGIN_START,
        FACEBOOK_LOGIN_END_WITH_CANCEL,
        FACEBOOK_LOGIN_END_WITH_SUCCESS,
        FACEBOOK_LOGIN_END_WITH_FAILED,
        GOOGLE_LOGIN_START,
        GOOGLE_LOGIN_END_WITH_CANCEL,
        GOOGLE_LOGIN_END_WITH_SUCCESS,
        GOOGLE_LOGIN_END_WITH_FAILED,
        /**
         * Verify steps here are split per provider, for Facebook and Google only.
         */
        FACEBOOK_LOGIN_VERIFY_START,
        FACEBOOK_LOGIN_VERIFY_SUCCESS,
        FACEBOOK_LOGIN_VERIFY_FAILED,
        GOOGLE_LOGIN_VERIFY_START,
        GOOGLE_LOGIN_VERIFY_SUCCESS,
        GOOGLE_LOGIN_VERIFY_FAILED,
        /**
         * SWITCH_END events close the whole flow; the per-way END events close one attempt.
         */
        SWITCH_END_WITH_CANCEL,
        SWITCH_END_WITH_SUCCESS,
        SWITCH_END_WITH_FAILED,
        RESET_PASSWORD_START,
        RESET_PASSWORD_END_WITH_SUCCESS,
        RESET_PASSWORD_END_WITH_FAILED
    }
}
