/*
 * Forwards ad revenue and conversion listener calls to AppsFlyerBridge. The string overload of
 * logAdRevenue first converts its network name and JSON text into the types the bridge takes.
 */
package com.torrora.android.sdk;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.MediationNetwork;
import com.sdkcore.login.AppsFlyerBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerManager {

    /**
     * Copies each top-level key of a JSON object into a raw map, keeping values exactly as
     * JSONObject.get returns them, so {"a":1} gives {a=1}. Null or empty text returns an empty map
     * before parsing, and text that fails to parse also yields an empty map because the exception
     * is swallowed.
     */
    static Map parseParams(String params) {
        Map map = new HashMap();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {

        }
        return map;
    }

    public static void logAdRevenue(String adUnit, String mediationNetwork, String currency, double revenue, String adRevenueParams) {
        try {
            // valueOf needs the exact enum constant name. An unknown or null name throws, the
            // catch prints the stack trace, and no revenue is logged.
            logAdRevenue(adUnit, MediationNetwork.valueOf(mediationNetwork), currency, revenue, parseParams(adRevenueParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAdRevenue(String adUnit, MediationNetwork mediationNetwork, String currency, double revenue, Map<String, Object> adRevenueParams) {
        AppsFlyerBridge.getInstance().logAdRevenue(adUnit, mediationNetwork, currency, revenue, adRevenueParams);
    }

    public static void setConversionListener(AppsFlyerConversionListener listener) {
        AppsFlyerBridge.getInstance().setConversionListener(listener);
    }
}
