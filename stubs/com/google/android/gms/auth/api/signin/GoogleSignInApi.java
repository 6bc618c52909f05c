// Stand-in for Google Sign-In's GoogleSignInApi (play-services-auth); see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface GoogleSignInApi {
    @Nullable
    GoogleSignInResult getSignInResultFromIntent(@NonNull Intent data);
}
