package com.sdk.login;

import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;

/**
 * The DMA consent of an EEA user (ad personalisation, use of user data), kept from the consent
 * screen and handed to the attribution SDKs the app carries: AppsFlyer's consent data and Adjust's
 * Google DMA sharing options. An SDK missing from the app is skipped.
 */
public class DMAConsentManager {
    private static final String TAG = "GSDMAConsent";
    private static final DMAConsentManager instance = new DMAConsentManager();

    /**
     * Boxed so that null means no choice yet. applyConsent does nothing until setConsent has run
     * once.
     */
    private Boolean adPersonalization;
    private Boolean userData;

    public static DMAConsentManager getInstance() {
        return instance;
    }

    public void setConsent(boolean adPersonalization, boolean userData) {
        this.adPersonalization = adPersonalization;
        this.userData = userData;
    }

    /** Nothing is applied before a choice was made. */
    public void applyConsent(Context context) {
        if (adPersonalization == null || userData == null) return;
        Log.d(TAG, "applyConsent ad=" + adPersonalization + " userData=" + userData);
        // Each SDK is probed by class name first, so an app built without it skips that SDK
        // instead of failing.
        if (hasClass("com.appsflyer.AppsFlyerLib")) {
            // AppsFlyer takes the user-data consent first and ad personalisation second, the
            // reverse of setConsent's order.
            AppsFlyerLib.getInstance().setConsentData(AppsFlyerConsent.forGDPRUser(userData, adPersonalization));
        }
        if (hasClass("com.adjust.sdk.Adjust")) {
            AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
            // Every user is marked as in the EEA. The two choices follow as "1" for granted and
            // "0" for denied.
            sharing.addGranularOption("google_dma", "eea", "1");
            sharing.addGranularOption("google_dma", "ad_personalization", adPersonalization ? "1" : "0");
            sharing.addGranularOption("google_dma", "ad_user_data", userData ? "1" : "0");
            Adjust.trackThirdPartySharing(sharing);
        }
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
