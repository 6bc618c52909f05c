// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxAdRevenueListener: told the
// revenue an ad earned. Stand-in ads earn nothing, so it is never called.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
