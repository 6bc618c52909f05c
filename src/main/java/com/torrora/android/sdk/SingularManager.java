/*
 * Static pass-throughs to SingularBridge.INSTANCE for Singular attribution and event tracking.
 * Several public names differ from the bridge method they call, for example event to trackEvent,
 * trackingOptIn to optInTracking, unsetCustomUserId to clearCustomUserId and setFCMDeviceToken to
 * setFcmDeviceToken. When tracing a call, search by the bridge name.
 */
package com.torrora.android.sdk;

import com.singular.sdk.ShortLinkHandler;
import com.torrelia.login.SingularBridge;

import org.json.JSONObject;

/**
 * Singular Sdk
 *
 */
public class SingularManager {

    public static void clearGlobalProperties() {
        SingularBridge.INSTANCE.clearGlobalProperties();
    }

    public static void createReferrerShortLink(JSONObject params, String baseLink, String referrerName, String referrerId, ShortLinkHandler handler) {
        SingularBridge.INSTANCE.createReferrerShortLink(params, baseLink, referrerName, referrerId, handler);
    }

    /**
     * The three customRevenue overloads map to two bridge methods: this one and the three-argument
     * form both call trackCustomRevenue, while the product form calls
     * trackCustomRevenueWithProduct.
     */
    public static void customRevenue(String eventName, String currency, double amount, Object purchase) {
        SingularBridge.INSTANCE.trackCustomRevenue(eventName, currency, amount, purchase);
    }

    public static void customRevenue(String eventName, String currency, double amount, String productSku, String productName, String productCategory, int productQuantity, double productPrice) {
        SingularBridge.INSTANCE.trackCustomRevenueWithProduct(eventName, currency, amount, productSku, productName, productCategory, productQuantity, productPrice);
    }

    /**
     * A call with only an event name binds to event(String) below, because Java prefers a
     * fixed-arity overload over varargs. This method runs only when extra arguments are given, and
     * they reach the bridge as one Object array.
     */
    public static void event(String eventName, Object... args) {
        SingularBridge.INSTANCE.trackEvent(eventName, args);
    }

    public static void eventJSON(String eventName, JSONObject args) {
        SingularBridge.INSTANCE.trackEventJson(eventName, args);
    }

    /**
     * Returns nothing to the caller; it only calls queryTrackingStopped on the bridge.
     */
    public static void isAllTrackingStopped() {
        SingularBridge.INSTANCE.queryTrackingStopped();
    }

    public static void limitDataSharing(boolean limited) {
        SingularBridge.INSTANCE.limitDataSharing(limited);
    }

    public static void resumeAllTracking() {
        SingularBridge.INSTANCE.resumeAllTracking();
    }

    /**
     * revenue follows the same split as customRevenue without an event name: the Object purchase
     * form and the two-argument form call trackRevenue, and the product form calls
     * trackRevenueWithProduct.
     */
    public static void revenue(String currency, double amount, Object purchase) {
        SingularBridge.INSTANCE.trackRevenue(currency, amount, purchase);
    }

    public static void revenue(String currency, double amount, String productSku, String productName, String productCategory, int productQuantity, double productPrice) {
        SingularBridge.INSTANCE.trackRevenueWithProduct(currency, amount, productSku, productName, productCategory, productQuantity, productPrice);
    }

    public static void setCustomUserId(String customUserId) {
        SingularBridge.INSTANCE.setCustomUserId(customUserId);
    }

    public static void setFCMDeviceToken(String token) {
        SingularBridge.INSTANCE.setFcmDeviceToken(token);
    }

    /**
     * overrideExisting is passed through unchanged, so what happens when the key already exists is
     * decided by the bridge.
     */
    public static void setGlobalProperty(String key, String value, boolean overrideExisting) {
        SingularBridge.INSTANCE.setGlobalProperty(key, value, overrideExisting);
    }

    public static void stopAllTracking() {
        SingularBridge.INSTANCE.stopAllTracking();
    }

    public static void trackingOptIn() {
        SingularBridge.INSTANCE.optInTracking();
    }

    public static void unsetCustomUserId() {
        SingularBridge.INSTANCE.clearCustomUserId();
    }

    public static void unsetGlobalProperty(String key) {
        SingularBridge.INSTANCE.removeGlobalProperty(key);
    }

    public static void customRevenue(String eventName, String currency, double amount) {
        SingularBridge.INSTANCE.trackCustomRevenue(eventName, currency, amount);
    }

    public static void event(String eventName) {
        SingularBridge.INSTANCE.trackEvent(eventName);
    }

    public static void revenue(String currency, double amount) {
        SingularBridge.INSTANCE.trackRevenue(currency, amount);
    }

}
