// Stand-in for the AppsFlyer SDK's consent data (DMA): what the user allowed, handed to
// AppsFlyerLib.setConsentData, which records it in the Android log.
package com.appsflyer;

public class AppsFlyerConsent {
    private final boolean gdprUser;
    private final boolean dataUsage;
    private final boolean adsPersonalization;

    private AppsFlyerConsent(boolean gdprUser, boolean dataUsage, boolean adsPersonalization) {
        this.gdprUser = gdprUser;
        this.dataUsage = dataUsage;
        this.adsPersonalization = adsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    @Override
    public String toString() {
        return "gdprUser=" + gdprUser + " dataUsage=" + dataUsage + " adsPersonalization=" + adsPersonalization;
    }
}
