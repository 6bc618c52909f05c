// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth). No sign-in service is reached:
// the sign-in intent carries one plain account in its extras, and a host or test hands that same
// intent back as the activity result data (an intent without the account, e.g. new Intent(),
// reads as the user cancelling: status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    @NonNull
    public static GoogleSignInResult getSignInResultFromIntent(@NonNull Intent data) {
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ID_TOKEN));
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
