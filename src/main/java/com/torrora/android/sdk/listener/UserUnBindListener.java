package com.torrora.android.sdk.listener;

/**
 * Result of a third-party unbind started through ThirdPartyBinder.unbindAccount.
 */
public interface UserUnBindListener {
    /**
     * Same shape as UserBindListener's result: a code plus a message.
     */
    void onResult(int code, String msg);
}
