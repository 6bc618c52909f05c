package com.torrora.android.sdk.listener;

/**
 * Result of a third-party bind started through ThirdPartyBinder.bindAccount: code 1 means bound.
 */
public interface UserBindListener {
    /**
     * Compare code with 1 only; no other values are defined here.
     */
    void onResult(int code, String msg);
}
