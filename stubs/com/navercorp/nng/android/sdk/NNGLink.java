// Stand-in for the Naver Game SDK class com.navercorp.nng.android.sdk.NNGLink. The Naver Game
// lounge is not rebuilt: it never opens, so the load listener is never called.
package com.navercorp.nng.android.sdk;

import android.app.Activity;

public class NNGLink {
    public static void initModule(Activity activity, String loungeId, String clientId, String clientSecret) {
    }

    public static void setSdkLoadListener(NNGCallbackListener listener) {
    }
}
