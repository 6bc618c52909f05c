/*
 * Static pass-throughs to SolarTracker.INSTANCE for Solar Engine analytics. They cover event start
 * and finish, account login and logout, channel, super properties and user property updates. Only
 * getAccountID and getDistinctId return a value; every other method returns void and hands its
 * arguments on.
 */
package com.torrora.android.sdk;

import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.torrelia.login.SolarTracker;

import org.json.JSONObject;

/**
 * Solar Engine Sdk
 *
 */
public class SolarEngineManager {

    public static void clearSuperProperties() {
        SolarTracker.INSTANCE.clearSuperProperties();
    }

    /**
     * eventStart takes only the name and eventFinish adds the properties; both pass their
     * arguments through as given.
     */
    public static void eventFinish(String eventName, JSONObject properties) {
        SolarTracker.INSTANCE.eventFinish(eventName, properties);
    }

    public static void eventStart(String eventName) {
        SolarTracker.INSTANCE.eventStart(eventName);
    }

    public static String getAccountID() {
        return SolarTracker.INSTANCE.getAccountID();
    }

    public static String getDistinctId() {
        return SolarTracker.INSTANCE.getDistinctId();
    }

    public static void login(String accountId) {
        SolarTracker.INSTANCE.login(accountId);
    }

    public static void logout() {
        SolarTracker.INSTANCE.logout();
    }

    public static void setChannel(String channel) {
        SolarTracker.INSTANCE.setChannel(channel);
    }

    /**
     * Sets one string key and value per call through setSuperProperty. The single-key counterpart
     * is unsetSuperProperty, which calls clearSuperPropertiesByKey.
     */
    public static void setSuperProperties(String key, String value) {
        SolarTracker.INSTANCE.setSuperProperty(key, value);
    }

    public static void track(String eventName, JSONObject properties, JSONObject presetProperties) {
        // Swaps the two JSON arguments: trackCustomEvent receives presetProperties first and
        // properties second, the reverse of this method's parameters. Changing either signature
        // means rechecking this order.
        SolarTracker.INSTANCE.trackCustomEvent(eventName, presetProperties, properties);
    }

    public static void trackFirstEvent(SEBaseFirstEventModel model) {
        SolarTracker.INSTANCE.trackFirstEvent(model);
    }

    public static void trackPurchase(String orderId, String payType, String productId, double amount, String currency, JSONObject properties) {
        SolarTracker.INSTANCE.trackPurchase(orderId, payType, productId, amount, currency, properties);
    }

    public static void unsetSuperProperty(String key) {
        SolarTracker.INSTANCE.clearSuperPropertiesByKey(key);
    }

    public static void userAdd(JSONObject properties) {
        SolarTracker.INSTANCE.userAdd(properties);
    }

    public static void userAppend(JSONObject properties) {
        SolarTracker.INSTANCE.userAppend(properties);
    }

    public static void userDelete(SEUserDeleteType deleteType) {
        SolarTracker.INSTANCE.userDelete(deleteType);
    }

    public static void userInit(JSONObject properties) {
        SolarTracker.INSTANCE.userInit(properties);
    }

    /**
     * Keys arrive as a varargs String array and are passed on as that array. Calling with no keys
     * passes an empty array.
     */
    public static void userUnset(String... keys) {
        SolarTracker.INSTANCE.userUnset(keys);
    }

    public static void userUpdate(JSONObject properties) {
        SolarTracker.INSTANCE.userUpdate(properties);
    }

}
