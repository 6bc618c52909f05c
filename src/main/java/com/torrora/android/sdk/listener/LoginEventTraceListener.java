package com.torrora.android.sdk.listener;

/**
 * Steps of the login funnel, reported by LoginTracker with a short message.
 */
public interface LoginEventTraceListener {
    void onEvent(LoginEvent event, String msg);

    /**
     * Each login way has a START and one END per outcome. Only Facebook and Google have a CANCEL
     * end.
     */
    enum LoginEvent {
        LOGIN_LAUNCH,
        LOGIN_PAGE_CREATE,
        AUTO_LOGIN_START,
        SHOW_LOGIN_VIEW,
        CLICK_VIEW_BACK,
        GUEST_LOGIN_START,
        GUEST_LOGIN_END_WITH_SUCCESS,
        GUEST_LOGIN_END_WITH_FAILED,
        TOKEN_LOGIN_START,
        TOKEN_LOGIN_END_WITH_SUCCESS,
        TOKEN_LOGIN_END_WITH_FAILED,
        EMAIL_LOGIN_START,
        EMAIL_LOGIN_END_WITH_SUCCESS,
        EMAIL_LOGIN_END_WITH_FAILED,
        REGISTER_START,
        REGISTER_END_WITH_SUCCESS,
        REGISTER_END_WITH_FAILED,
        FACEBOOK_LOGIN_START,
        FACEBOOK_LOGIN_END_WITH_CANCEL,
        FACEBOOK_LOGIN_END_WITH_SUCCESS,
        FACEBOOK_LOGIN_END_WITH_FAILED,
        GOOGLE_LOGIN_START,
        GOOGLE_LOGIN_END_WITH_CANCEL,
        GOOGLE_LOGIN_END_WITH_SUCCESS,
        GOOGLE_LOGIN_END_WITH_FAILED,
        /**
         * These verify steps are not split per provider, unlike the switch-account flow.
         */
        THIRD_LOGIN_VERIFY_START,
        THIRD_LOGIN_VERIFY_SUCCESS,
        THIRD_LOGIN_VERIFY_FAILED,
        /**
         * NEW_USER belongs to no single login way.
         */
        NEW_USER
    }
}
