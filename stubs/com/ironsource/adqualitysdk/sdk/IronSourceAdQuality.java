// Stand-in for the ironSource Ad Quality SDK class com.ironsource.adqualitysdk.sdk.IronSourceAdQuality:
// initialize reports success to the config's init listener on the main thread.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IronSourceAdQuality {
    private static IronSourceAdQuality instance;

    private IronSourceAdQuality() {
    }

    public static synchronized IronSourceAdQuality getInstance() {
        if (instance == null) {
            instance = new IronSourceAdQuality();
        }
        return instance;
    }

    public void initialize(Context context, String appKey, ISAdQualityConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.initListener != null) {
                config.initListener.adQualitySdkInitSuccess();
            }
        });
    }
}
