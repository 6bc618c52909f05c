// Stand-in for the ironSource Ad Quality SDK type com.ironsource.adqualitysdk.sdk.ISAdQualityInitError:
// the reason an init failed. The stand-in init never fails.
package com.ironsource.adqualitysdk.sdk;

public final class ISAdQualityInitError {
    private ISAdQualityInitError() {
    }
}
