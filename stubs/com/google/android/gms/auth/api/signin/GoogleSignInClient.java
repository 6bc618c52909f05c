// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    // The one plain account this stand-in signs in.
    private static final String ACCOUNT_ID = "100000000000000000001";
    private static final String ACCOUNT_NAME = "Google Player";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(activity.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_ID, ACCOUNT_ID);
        intent.putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, ACCOUNT_NAME);
        // An id token only when asked for; it is a plain, unsigned stand-in for Google's.
        if (options.getServerClientId() != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token:" + options.getServerClientId() + ":" + ACCOUNT_ID);
        }
        return intent;
    }

    @NonNull
    public Task<Void> signOut() {
        // Nothing is cleared here, unlike the real client, which signs the cached account out.
        return Tasks.forResult(null);
    }
}
