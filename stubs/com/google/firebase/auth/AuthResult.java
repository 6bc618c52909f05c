// Stand-in for Firebase Authentication's AuthResult (firebase-auth); see FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
