package com.sdkcore.login;

import android.util.Log;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.torrora.android.sdk.SDKImpl;

import java.util.Map;

/**
 * AppsFlyer calls the game makes through AppsFlyerManager: ad revenue and the conversion (install
 * attribution) listener. Without AppsFlyer in the app they do nothing.
 */
public class AppsFlyerBridge {
    private static final String TAG = "GSAppsFlyerBridge";
    private static final AppsFlyerBridge instance = new AppsFlyerBridge();

    public static AppsFlyerBridge getInstance() {
        return instance;
    }

    /**
     * Checked on every call, so each method is a no-op when AppsFlyer is not in the app.
     */
    private static boolean present() {
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The first argument is given to AppsFlyer as the monetization network of the revenue. */
    public void logAdRevenue(String adUnit, MediationNetwork mediationNetwork, String currency, double revenue, Map<String, Object> adRevenueParams) {
        if (!present()) return;
        Log.d(TAG, "logAdRevenue " + adUnit + " " + revenue + " " + currency);
        AppsFlyerLib.getInstance().logAdRevenue(new AFAdRevenueData(adUnit, mediationNetwork, currency, revenue), adRevenueParams);
    }

    public void setConversionListener(AppsFlyerConversionListener listener) {
        if (!present()) return;
        // Registers with the context that SDKImpl holds, not one from the caller.
        AppsFlyerLib.getInstance().registerConversionListener(SDKImpl.getInstance().getContext(), listener);
    }
}
