// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.LoadAdError: the error
// of an ad load. The stand-in loads never fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
