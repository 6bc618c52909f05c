// Stand-in for the Naver Login SDK class com.nhn.android.naverlogin.OAuthLogin, the class whose
// presence turns on Naver login. Naver sign-in is not rebuilt: a sign-in hands out a fresh access
// token and tells the handler on the main thread; logout clears the token. requestApi answers the
// profile API (/v1/nid/me) for that token with this install's plain account.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
        // Always reports success, without showing any screen; the Naver SDK reports false when the
        // user cancels the sign-in.
        new Handler(Looper.getMainLooper()).post(() -> handler.run(true));
    }

    /** Null when nobody is signed in. */
    public String getAccessToken(Context context) {
        return accessToken;
    }

    /** Blocking, as the real one is: the profile of the signed-in account as Naver's JSON, or null. */
    public String requestApi(Context context, String token, String url) {
        if (token == null || !token.equals(accessToken) || !url.endsWith("/v1/nid/me")) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("naver_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return "{\"resultcode\":\"00\",\"message\":\"success\",\"response\":{\"id\":\"" + id
                + "\",\"nickname\":\"naver_" + id.substring(0, 6) + "\"}}";
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
