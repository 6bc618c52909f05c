// Stand-in for the AppLovin MAX SDK type com.applovin.mediation.MaxAd: the ad named in the
// listener events. A stand-in ad is served by no network, earns nothing and has no placement.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return 0;
    }

    public String getNetworkName() {
        return null;
    }

    public String getPlacement() {
        return null;
    }
}
