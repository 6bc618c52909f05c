// Stand-in for the Naver Login SDK class com.nhn.android.naverlogin.OAuthLogin, the class whose
// presence turns on Naver login. Naver sign-in is not rebuilt: a sign-in hands out a fresh access
// token and tells the handler on the main thread; logout clears the token.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class OAuthLogin {
    private static final OAuthLogin instance = new OAuthLogin();

    private String accessToken;

    public static OAuthLogin getInstance() {
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        accessToken = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> handler.run(true));
    }

    /** Null when nobody is signed in. */
    public String getAccessToken(Context context) {
        return accessToken;
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
