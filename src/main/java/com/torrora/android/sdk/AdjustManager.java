/*
 * Holds one static InitCallback that callers set and read, and forwards ad ID requests to
 * AdjustBridge, which answers through the given DataCallBack rather than a return value.
 */
package com.torrora.android.sdk;

import com.torrora.android.sdk.listener.DataCallBack;
import com.sdkcore.login.AdjustBridge;

public class AdjustManager {

    private static InitCallback initCallback = null;

    public static InitCallback getInitCallback() {
        return initCallback;
    }

    public static void setInitCallback(InitCallback initCallback) {
        AdjustManager.initCallback = initCallback;
    }

    public interface InitCallback {
        void onInitFinish();
    }

    public static void getAdId(DataCallBack<String> callBack) {
        AdjustBridge.getInstance().getAdId(callBack);
    }
}
