// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxError: the error of a
// failed load or display. The stand-in ads never fail.
package com.applovin.mediation;

public interface MaxError {
}
