package com.torrora.android.sdk.listener;

/**
 * Told when binding an email to the account fails on the server.
 */
public interface BindFailedListener {
    /**
     * Only failure is reported; success has no callback here.
     */
    void onFailed(int code, String msg);
}
