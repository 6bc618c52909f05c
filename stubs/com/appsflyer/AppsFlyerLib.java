// Stand-in for the AppsFlyer Android SDK (com.appsflyer:af-android-sdk). The newest served version
// (6.13.0) has no MediationNetwork and no logAdRevenue, which the project calls, so this small
// replacement is used. It sends nothing anywhere: it records what it is given in the Android log.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String uid = System.currentTimeMillis() + "-" + (new Random().nextLong() >>> 1);
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean shouldEnable) {
        Log.d(TAG, "setDebugLog " + shouldEnable);
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        Log.d(TAG, "init devKey=" + key);
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public void setConsentData(AppsFlyerConsent consent) {
        Log.d(TAG, "setConsentData " + consent);
    }

    /** The first start in this process reports an organic first launch to the conversion listener. */
    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "start: init was not called with a dev key");
            return;
        }
        // The real SDK reports a first launch once per install, not once per process.
        final boolean firstLaunch = !started;
        started = true;
        Log.d(TAG, "start");
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Map<String, Object> data = new HashMap<>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", firstLaunch);
                listener.onConversionDataSuccess(data);
            });
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        Log.d(TAG, "logAdRevenue " + adRevenueData + " " + additionalParameters);
    }

    /** An id made once per process. */
    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}
