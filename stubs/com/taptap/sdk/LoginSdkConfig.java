// Stand-in for the TapTap SDK class com.taptap.sdk.LoginSdkConfig.
package com.taptap.sdk;

public class LoginSdkConfig {
    public RegionType regionType = RegionType.CN;
}
