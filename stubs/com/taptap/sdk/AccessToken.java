// Stand-in for the TapTap SDK class com.taptap.sdk.AccessToken; field names as in the real SDK.
package com.taptap.sdk;

public class AccessToken {
    public final String access_token;
    public final String mac_key;

    public AccessToken(String access_token, String mac_key) {
        this.access_token = access_token;
        this.mac_key = mac_key;
    }
}
