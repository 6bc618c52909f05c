// Stand-in for the Singular Android SDK (com.singular.sdk), which is not served. It sends nothing
// anywhere: it records what it is given in the Android log. Link handlers are answered on the main
// looper with values taken from the intent or the arguments.
package com.singular.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Singular {

    private static final String TAG = "Singular";
    private static final Map<String, String> globalProperties = new LinkedHashMap<>();
    private static boolean initialized;
    private static boolean trackingStopped;

    public static boolean init(Context context, SingularConfig config) {
        initialized = true;
        Log.d(TAG, "init apiKey=" + config.apiKey);
        final SingularLinkHandler handler = config.linkHandler;
        final Uri data = config.linkIntent == null ? null : config.linkIntent.getData();
        if (handler != null && data != null) {
            final SingularLinkParams params = new SingularLinkParams(data.toString(), data.getQueryParameter("_p"), false);
            new Handler(Looper.getMainLooper()).post(() -> handler.onResolved(params));
        }
        return true;
    }

    public static void setFCMDeviceToken(String token) {
        Log.d(TAG, "setFCMDeviceToken " + token);
    }

    public static void setCustomUserId(String customId) {
        Log.d(TAG, "setCustomUserId " + customId);
    }

    public static void unsetCustomUserId() {
        Log.d(TAG, "unsetCustomUserId");
    }

    public static void trackingOptIn() {
        Log.d(TAG, "trackingOptIn");
    }

    public static void stopAllTracking() {
        trackingStopped = true;
        Log.d(TAG, "stopAllTracking");
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
        Log.d(TAG, "resumeAllTracking");
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    /** Returns false, leaving the old value, when the key is set and overrideExisting is false. */
    public static synchronized boolean setGlobalProperty(String key, String value, boolean overrideExisting) {
        if (globalProperties.containsKey(key) && !overrideExisting) {
            return false;
        }
        globalProperties.put(key, value);
        return true;
    }

    public static synchronized void unsetGlobalProperty(String key) {
        globalProperties.remove(key);
    }

    public static synchronized void clearGlobalProperties() {
        globalProperties.clear();
    }

    public static boolean eventJSON(String name, JSONObject args) {
        return record(name, String.valueOf(args));
    }

    public static boolean event(String name, Object... args) {
        return record(name, Arrays.toString(args));
    }

    public static boolean event(String name) {
        return record(name, "");
    }

    public static boolean revenue(String currency, double amount, Object purchase) {
        return record("__iap__", currency + " " + amount + " " + purchase);
    }

    public static boolean revenue(String currency, double amount) {
        return record("__iap__", currency + " " + amount);
    }

    public static boolean revenue(String currency, double amount, String productSKU, String productName,
                                  String productCategory, int productQuantity, double productPrice) {
        return record("__iap__", currency + " " + amount + " " + productSKU + " " + productName + " "
                + productCategory + " " + productQuantity + " x " + productPrice);
    }

    public static boolean customRevenue(String eventName, String currency, double amount, Object purchase) {
        return record(eventName, currency + " " + amount + " " + purchase);
    }

    public static boolean customRevenue(String eventName, String currency, double amount) {
        return record(eventName, currency + " " + amount);
    }

    public static boolean customRevenue(String eventName, String currency, double amount, String productSKU,
                                        String productName, String productCategory, int productQuantity,
                                        double productPrice) {
        return record(eventName, currency + " " + amount + " " + productSKU + " " + productName + " "
                + productCategory + " " + productQuantity + " x " + productPrice);
    }

    /** Answers with the base link carrying the referrer and params as query parameters. */
    public static void createReferrerShortLink(String baseLink, String referrerName, String referrerId,
                                               JSONObject passthroughParams, final ShortLinkHandler handler) {
        final String error;
        final String link;
        if (!initialized) {
            error = "Singular is not initialized";
            link = null;
        } else if (baseLink == null || baseLink.isEmpty()) {
            error = "baseLink is empty";
            link = null;
        } else {
            error = null;
            link = Uri.parse(baseLink).buildUpon()
                    .appendQueryParameter("_referrerName", referrerName)
                    .appendQueryParameter("_referrerId", referrerId)
                    .appendQueryParameter("_p", String.valueOf(passthroughParams))
                    .build().toString();
        }
        Log.d(TAG, "createReferrerShortLink " + (error == null ? link : error));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                handler.onSuccess(link);
            } else {
                handler.onError(error);
            }
        });
    }

    public static void limitDataSharing(boolean shouldLimitDataSharing) {
        Log.d(TAG, "limitDataSharing " + shouldLimitDataSharing);
    }

    private static synchronized boolean record(String name, String args) {
        if (!initialized || trackingStopped) {
            Log.d(TAG, "dropped " + name + (initialized ? " (tracking stopped)" : " (not initialized)"));
            return false;
        }
        Log.d(TAG, "event " + name + " " + args + " global=" + globalProperties);
        return true;
    }
}
