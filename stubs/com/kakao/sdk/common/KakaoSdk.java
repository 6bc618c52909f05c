// Stand-in for the Kakao SDK class com.kakao.sdk.common.KakaoSdk. The stand-in login needs no app
// key.
package com.kakao.sdk.common;

import android.content.Context;

public class KakaoSdk {
    public static void init(Context context, String appKey) {
    }
}
