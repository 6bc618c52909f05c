// Stand-in for the Naver Game SDK class com.navercorp.nng.android.sdk.NNGCallbackListener: lounge
// events.
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onSdkDidLoaded();

    void onSdkDidUnloaded();

    void onCallInGameMenuCode(String moveTo);
}
