package com.torrelia.login;

/**
 * The reset-password screens' host: a code asked for the account (code type 4), the new password
 * submitted, and the screen left.
 */
public interface StatusCallback {
    /**
     * The reset screen's submit: the account, the code sent to it and the new password.
     */
    void onResetPassword(String account, String code, String password);
    void onProgress(String account, int codeType);
    void onReady();
}
