package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.OAuthProvider
import com.google.android.gms.tasks.Task

/**
 * Sign in with Apple through Firebase Authentication (openType "16"). The server checks the
 * Firebase ID token: onSuccess(firebaseUid, displayName, idToken, "", "16"); the user closing the
 * Apple page is onCancel("16"), anything else onFail("16", message).
 */
object AppleLoginHelper {
    /**
     * Firebase's error code when the user closes the Apple page. Only this code maps to onCancel.
     */
    private const val CANCELED = "ERROR_WEB_CONTEXT_CANCELED"

    @JvmStatic
    fun login(activity: Activity, callback: LoginCallback?) {
        try {
            val auth = FirebaseAuth.getInstance()
            // A sign-in started before the activity was re-created finishes here instead of
            // starting a second one.
            val task: Task<AuthResult> = auth.pendingAuthResult
                ?: auth.startActivityForSignInWithProvider(
                    activity,
                    OAuthProvider.newBuilder("apple.com").setScopes(listOf("email", "name")).build()
                )
            task.addOnCompleteListener { signIn ->
                val user = if (signIn.isSuccessful) signIn.result?.user else null
                // A failed task and a success without a user both take this path.
                if (user == null) {
                    val e = signIn.exception
                    if (e is FirebaseAuthException && e.errorCode == CANCELED) {
                        callback?.onCancel("16")
                    } else {
                        // With no exception message this passes the text "null".
                        callback?.onFail("16", "" + e?.message)
                    }
                    return@addOnCompleteListener
                }
                // false returns the cached token unless it has expired, instead of forcing a
                // refresh.
                user.getIdToken(false).addOnCompleteListener { token ->
                    if (token.isSuccessful && token.result?.token != null) {
                        // The fourth argument is always empty: no app token is sent for "16".
                        callback?.onSuccess(user.uid, user.displayName ?: "", token.result!!.token!!, "", "16")
                    } else {
                        callback?.onFail("16", "" + token.exception?.message)
                    }
                }
            }
        } catch (e: Exception) {
            // Catches only what is thrown while starting, such as FirebaseAuth not being set up.
            // Failures inside the listeners never reach here.
            Log.e("GSAppleLogin", "login exception ${e.message}")
            callback?.onFail("16", "login exception: " + e.message)
        }
    }
}
