package com.torrelia.login;

/**
 * The login screens' host. A third-party sign-in arrives with the provider's uid, user name and
 * tokens and the login's open type.
 */
public interface StoreCallback {
    void onResult(String email, String password);
    void onHidden();
    void onLogout();
    void onCode(int code);
    void onLoading();
    void onDetail(String uid, String userName, String accessToken, String appToken, String openType);
    void onMessage(String message);
    void onRetry();
    void onEmpty();
}
