package com.torrelia.login;

public interface StatusCallback {
    /**
     * The reset screen's submit: the account, the code sent to it and the new password.
     */
    void onResetPassword(String account, String code, String password);
    void onProgress(String packageId, int progress);
    void onReady();
}
