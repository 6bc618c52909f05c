package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.QGUserData;

/**
 * Outcome of switching to another account from the user center.
 */
public interface SwitchAccountListener {
    void onSwitchSuccess(QGUserData userData);

    /**
     * Failure comes with a code; cancel carries neither code nor message.
     */
    void onSwitchFailure(int code, String msg);

    void onSwitchCancelled();
}
