// Stand-in for the AppLovin MAX SDK class com.applovin.sdk.AppLovinSdkConfiguration: the
// configuration handed to the initialization listener. It carries nothing here.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
