package com.torrora.android.sdk.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torrelia.login.AgreementPrefs;
import com.torrelia.login.UserDataManager;
import com.torrora.android.sdk.SDKImpl;
import com.torrora.android.sdk.http.bean.InitData;

import java.util.EnumMap;
import java.util.Map;

/**
 * Google Analytics for Firebase: the game's and the SDK's events, and the DMA consent chosen on the
 * consent screens. Without Firebase Analytics in the app every call does nothing.
 */
public class HWFirebaseManager {
    private static final String TAG = "GSFirebaseManager";
    /**
     * Created eagerly at class load. It keeps no state; the context is fetched on each call.
     */
    private static final HWFirebaseManager instance = new HWFirebaseManager();

    public static HWFirebaseManager getInstance() {
        return instance;
    }

    /**
     * Returns null when Firebase Analytics is not in the app or SDKImpl has no context yet, so
     * every caller checks for null.
     */
    private FirebaseAnalytics analytics() {
        try {
            // Probing by name first keeps FirebaseAnalytics from being touched below unless the
            // class loads.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Context context = SDKImpl.getInstance().getContext();
        return context == null ? null : FirebaseAnalytics.getInstance(context);
    }

    /** Not sent when the server's product config turns Firebase logging off (noFirebaseLog). */
    public void logCustomEvent(String eventName, Bundle params) {
        InitData initData = UserDataManager.INSTANCE.getInitData();
        // With no init data or product config yet, events are still sent. Only an explicit
        // noFirebaseLog stops them.
        if (initData != null && initData.getProductConfig() != null && initData.getProductConfig().getNoFirebaseLog()) {
            return;
        }
        FirebaseAnalytics analytics = analytics();
        if (analytics == null) return;
        Log.d(TAG, "logEvent " + eventName);
        analytics.logEvent(eventName, params);
    }

    /**
     * Grants or denies every Firebase consent type, and stores the choice (1 or 0) under
     * SDK_DMA_OPTION/firebase, where the consent screen reads it back, and had_show, so the consent
     * is not asked for again after init.
     */
    public void setDMAConfig(boolean consent) {
        // Both prefs are written before the Firebase check, so the choice is kept even without
        // analytics.
        AgreementPrefs.INSTANCE.put(SDKImpl.getInstance().getContext(), "SDK_DMA_OPTION", "firebase", consent ? 1 : 0);
        AgreementPrefs.INSTANCE.put(SDKImpl.getInstance().getContext(), "SDK_DMA_OPTION", "had_show", true);
        FirebaseAnalytics analytics = analytics();
        if (analytics == null) return;
        FirebaseAnalytics.ConsentStatus status = consent ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // Every ConsentType the library defines gets the same status, so none is left unset.
        for (FirebaseAnalytics.ConsentType type : FirebaseAnalytics.ConsentType.values()) {
            consentMap.put(type, status);
        }
        analytics.setConsent(consentMap);
    }
}
