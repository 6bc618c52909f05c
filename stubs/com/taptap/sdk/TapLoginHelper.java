// Stand-in for the TapTap SDK class com.taptap.sdk.TapLoginHelper. TapTap login is not rebuilt:
// startTapLogin signs in one plain account (a fresh token and a name), keeps it as the current
// token and profile, and reports it to the registered callback on the main thread.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TapLoginHelper {
    private static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    /**
     * This does nothing here, unlike the TapTap SDK, which sets itself up from the client id and
     * config.
     */
    public static void init(Context context, String clientId, LoginSdkConfig config) {
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    /** Null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /** Null when nobody is signed in. */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        // No sign-in screen is shown, the permissions are ignored, and onLoginCancel and
        // onLoginError are never called, unlike TapTap.
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        currentAccessToken = token;
        currentProfile = new Profile("TapTap user");
        TapLoginResultCallback target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onLoginSuccess(token));
        }
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError globalError);
    }
}
