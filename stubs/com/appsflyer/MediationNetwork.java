// Stand-in for the AppsFlyer Android SDK's mediation network names (see AppsFlyerLib): the
// mediation platforms this project integrates, plus custom and direct monetization.
package com.appsflyer;

/**
 * The real enum lists many more networks than these.
 */
public enum MediationNetwork {
    IRONSOURCE("ironsource"),
    APPLOVIN_MAX("applovinmax"),
    GOOGLE_ADMOB("googleadmob"),
    CUSTOM_MEDIATION("customMediation"),
    DIRECT_MONETIZATION_NETWORK("directMonetizationNetwork");

    private final String value;

    MediationNetwork(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
