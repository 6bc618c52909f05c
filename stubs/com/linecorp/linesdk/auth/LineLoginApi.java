// Stand-in for the LINE SDK class com.linecorp.linesdk.auth.LineLoginApi. LINE Login is not
// rebuilt: the login intent already carries one plain account of this install (user id, display
// name and a fresh access token) and opens LineAuthenticationActivity, which hands it straight back
// as the activity result; getLoginResultFromIntent reads the account from that intent.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import java.util.UUID;

public class LineLoginApi {
    private static final String EXTRA_USER_ID = "com.linecorp.linesdk.user_id";
    private static final String EXTRA_DISPLAY_NAME = "com.linecorp.linesdk.display_name";
    private static final String EXTRA_ACCESS_TOKEN = "com.linecorp.linesdk.access_token";

    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra(EXTRA_USER_ID, userId(context))
                .putExtra(EXTRA_DISPLAY_NAME, "LINE user")
                .putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString());
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId) {
        // Same as getLoginIntent here; the LINE SDK then logs in through the browser instead of
        // the LINE app.
        return getLoginIntent(context, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_ACCESS_TOKEN) == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null,
                    new LineApiError("Callback intent is null"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineProfile(intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_DISPLAY_NAME)),
                new LineCredential(new LineAccessToken(intent.getStringExtra(EXTRA_ACCESS_TOKEN))),
                LineApiError.DEFAULT);
    }

    /** The same id for every login of this install. */
    private static String userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.linecorp.linesdk", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = "U" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
