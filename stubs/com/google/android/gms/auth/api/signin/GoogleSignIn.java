// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth). No sign-in service is reached:
// the sign-in intent carries one plain account in its extras, and a host or test hands that same
// intent back as the activity result data (an intent without the account, e.g. new Intent(),
// reads as the user cancelling: status 12501). Reading a successful result signs the account in;
// GoogleSignInClient.signOut() signs it out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Activity activity, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    @Nullable
    public static synchronized GoogleSignInAccount getLastSignedInAccount(@NonNull Context context) {
        return signedIn;
    }

    static synchronized void signOut() {
        signedIn = null;
    }

    @NonNull
    public static GoogleSignInResult getSignInResultFromIntent(@NonNull Intent data) {
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null) return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ID_TOKEN));
        synchronized (GoogleSignIn.class) {
            signedIn = account;
        }
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
