// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxAdViewAdListener: the
// events of a banner MaxAdView.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
