// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth). Its presence is what
// InitData probes for to offer Apple login; the helper that signs in with Apple through it
// (AppleLoginHelper) is not written yet, so no member is called so far.
package com.google.firebase.auth;

public abstract class FirebaseAuth {
    private FirebaseAuth() {
    }
}
