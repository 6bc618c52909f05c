// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth), a plain account; see
// FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String idToken;

    FirebaseUser(String uid, String displayName, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored; Firebase then fetches a fresh token.
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
