package com.sdkcore.login;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnAdidReadListener;
import com.torrora.android.sdk.listener.DataCallBack;

/**
 * Adjust's device id (adid). Adjust hands it over once the install is known to its servers; until
 * then, and without Adjust in the app, the callback gets onFail.
 */
public class AdjustBridge {
    private static final AdjustBridge instance = new AdjustBridge();

    public static AdjustBridge getInstance() {
        return instance;
    }

    public void getAdId(final DataCallBack<String> callBack) {
        // When Adjust is absent, the caller gets onFail at once, on the calling thread.
        try {
            Class.forName("com.adjust.sdk.Adjust");
        } catch (ClassNotFoundException e) {
            callBack.onFail("adjust sdk not found");
            return;
        }
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                // Null or empty means Adjust has no adid yet. The caller gets onFail rather than
                // an empty id.
                if (TextUtils.isEmpty(adid)) {
                    callBack.onFail("adid not available yet");
                } else {
                    callBack.onSuccess(adid);
                }
            }
        });
    }
}
