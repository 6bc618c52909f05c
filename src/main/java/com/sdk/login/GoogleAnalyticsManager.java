package com.sdk.login;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;

/**
 * Google Analytics for Firebase: the DMA consent for ad personalisation and for sending user data
 * to Google. Without Firebase Analytics in the app nothing happens.
 */
public class GoogleAnalyticsManager {
    private static final GoogleAnalyticsManager instance = new GoogleAnalyticsManager();

    public static GoogleAnalyticsManager getInstance() {
        return instance;
    }

    public void setConsent(Context context, boolean adPersonalization, boolean userData) {
        // Without Firebase Analytics in the app, the consent is dropped silently.
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        } catch (ClassNotFoundException e) {
            return;
        }
        // Looked up by name: a Firebase older than the DMA consent types does not know them.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            // A type that this Firebase lacks is never put in the map, so it is not sent at all.
            if ("AD_PERSONALIZATION".equals(type.name())) consent.put(type, status(adPersonalization));
            if ("AD_USER_DATA".equals(type.name())) consent.put(type, status(userData));
        }
        // Only the two DMA types are in the map. Analytics and ad storage consent are left as they
        // were.
        FirebaseAnalytics.getInstance(context).setConsent(consent);
    }

    private static FirebaseAnalytics.ConsentStatus status(boolean granted) {
        return granted ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
    }
}
