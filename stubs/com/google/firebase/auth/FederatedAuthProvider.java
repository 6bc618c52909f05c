// Stand-in for Firebase Authentication's FederatedAuthProvider (firebase-auth); see FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public abstract class FederatedAuthProvider {
    @NonNull
    abstract String getProviderId();
}
