// Stand-in for the ironSource Ad Quality SDK interface
// com.ironsource.adqualitysdk.sdk.ISAdQualityInitListener: told the result of
// IronSourceAdQuality.initialize.
package com.ironsource.adqualitysdk.sdk;

public interface ISAdQualityInitListener {
    void adQualitySdkInitSuccess();

    void adQualitySdkInitFailed(ISAdQualityInitError error, String message);
}
