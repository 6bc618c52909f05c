/*
 * Static pass-throughs to ThinkingDataHelper.INSTANCE for ThinkingData analytics, forwarding
 * login, event tracking, super properties, auto-tracking and user properties unchanged.
 */
package com.torrora.android.sdk;

import com.torrelia.login.ThinkingDataHelper;

import org.json.JSONObject;

/**
 * ThinkingData Sdk
 *
 */
public class ThinkingDataManager {

    public static void login(String accountId) {
        ThinkingDataHelper.INSTANCE.login(accountId);
    }

    public static void track(final String event, final JSONObject jsonObject) {
        ThinkingDataHelper.INSTANCE.track(event,jsonObject);
    }

    public static void setSuperProperties(JSONObject properties) {
        ThinkingDataHelper.INSTANCE.setSuperProperties(properties);
    }

    public static void enableAutoTrack(final int autoTrackType) {
        ThinkingDataHelper.INSTANCE.enableAutoTrack(autoTrackType);
    }

    public static void userSet(final JSONObject properties) {
        // userSet calls setUserProperties, the only method here whose helper name differs from its
        // own.
        ThinkingDataHelper.INSTANCE.setUserProperties(properties);
    }
}
