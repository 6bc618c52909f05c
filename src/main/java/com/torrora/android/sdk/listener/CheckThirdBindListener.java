package com.torrora.android.sdk.listener;

/**
 * Result of checking whether a third-party account is already bound to some user.
 */
public interface CheckThirdBindListener {
    /**
     * The outcome is only in code; there is no separate error path.
     */
    void onResult(int code, String msg);
}
