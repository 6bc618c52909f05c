// Stand-in for Google Sign-In's Auth entry point (play-services-auth); see signin/GoogleSignIn.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = GoogleSignIn::getSignInResultFromIntent;

    private Auth() {
    }
}
