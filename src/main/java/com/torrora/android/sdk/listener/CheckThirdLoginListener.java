package com.torrora.android.sdk.listener;

/**
 * Outcome of signing in with a third party to compare it with the logged-in account.
 */
public interface CheckThirdLoginListener {
    /**
     * onError and onCancel both mean no account comparison was made.
     */
    void onError(String msg);

    void onCancel();

    /** The third-party account belongs to the user already logged in. */
    void onSameAccount();

    /** The third-party account belongs to another user. */
    void onAnotherAccount();
}
