// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth). Its presence is what
// InitData probes for to offer Apple login. No Firebase project or sign-in service is reached (no
// FirebaseApp is needed): a provider sign-in signs in one plain account, with a plain, unsigned
// stand-in for its ID token.
package com.google.firebase.auth;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseAuth {
    // The one plain account this stand-in signs in.
    private static final String ACCOUNT_UID = "AppleUser0000000000000000001";
    private static final String ACCOUNT_NAME = "Apple User";

    private static final FirebaseAuth instance = new FirebaseAuth() {
    };

    private FirebaseAuth() {
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        // No FirebaseApp is needed here, unlike Firebase, which throws while the default app is
        // uninitialized.
        return instance;
    }

    // A sign-in whose screen outlived its activity; the stand-in finishes every sign-in at once.
    @Nullable
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    @NonNull
    public Task<AuthResult> startActivityForSignInWithProvider(@NonNull Activity activity, @NonNull FederatedAuthProvider federatedAuthProvider) {
        String token = "id-token:" + federatedAuthProvider.getProviderId() + ":" + ACCOUNT_UID;
        FirebaseUser user = new FirebaseUser(ACCOUNT_UID, ACCOUNT_NAME, token) {
        };
        return Tasks.forResult(() -> user);
    }
}
