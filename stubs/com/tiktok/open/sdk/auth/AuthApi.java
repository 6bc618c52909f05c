// Stand-in for the TikTok OpenSDK class com.tiktok.open.sdk.auth.AuthApi. TikTok authorization is
// not rebuilt: authorize makes a fresh auth code and, on the main thread, sends the calling
// activity an intent carrying it (single-top, so it arrives in onNewIntent as TikTok's redirect
// would); getAuthResponseFromIntent reads the code back from that intent.
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AuthApi {
    private static final String EXTRA_AUTH_CODE = "com.tiktok.open.sdk.auth.code";
    private static final String EXTRA_REDIRECT_URI = "com.tiktok.open.sdk.auth.redirect_uri";
    private static final String EXTRA_GRANTED_PERMISSIONS = "com.tiktok.open.sdk.auth.granted_permissions";

    private final Activity activity;

    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(AuthRequest request, AuthMethod authMethod) {
        // authMethod is ignored here, unlike the TikTok OpenSDK, which chooses between the TikTok
        // app and a browser tab by it.
        Intent redirect = new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_REDIRECT_URI, request.getRedirectUri())
                .putExtra(EXTRA_GRANTED_PERMISSIONS, request.getScope());
        new Handler(Looper.getMainLooper()).post(() -> activity.startActivity(redirect));
        return true;
    }

    /** Null when the intent is not an authorization result for this redirect URI. */
    public AuthResponse getAuthResponseFromIntent(Intent intent, String redirectUrl) {
        if (intent == null || intent.getStringExtra(EXTRA_AUTH_CODE) == null
                || !redirectUrl.equals(intent.getStringExtra(EXTRA_REDIRECT_URI))) {
            return null;
        }
        // Only successful responses (error code 0) are built here. The OpenSDK also reports
        // cancels and errors this way.
        return new AuthResponse(intent.getStringExtra(EXTRA_AUTH_CODE),
                intent.getStringExtra(EXTRA_GRANTED_PERMISSIONS), 0, null, null, null);
    }

    public enum AuthMethod {
        ChromeTab,
        TikTokApp
    }
}
