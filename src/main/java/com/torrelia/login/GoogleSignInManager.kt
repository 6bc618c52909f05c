/*
 * Runs Google sign-in through the Play services sign-in intent and reports the outcome through a
 * CallbackAdapter. startSignIn stores the callback and launches the intent. The host activity must
 * then forward its onActivityResult here, so the stored callback receives success, cancel or
 * failure. A successful sign-in also fills the public userId and idToken fields. A failed or
 * cancelled one triggers a sign-out with no callback.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.tasks.Task
import com.safedk.android.utils.Logger

object GoogleSignInManager {
    /**
     * Only results carrying this code are handled in onActivityResult. Results with any other code
     * pass through untouched.
     */
    const val RC_SIGN_IN = 2526

    @JvmField
    var userId: String =""
    @JvmField
    var idToken: String =""

    /**
     * Only the latest callback is kept. A second startSignIn before the first result arrives
     * replaces it, and the earlier caller is never told.
     */
    private var pendingCallback: CallbackAdapter? = null

    fun startSignIn(activity: Activity, callback: CallbackAdapter?) {
        pendingCallback = callback
        try {
            // Runs before the options are built, since requestIdToken reads the client id through
            // getMetaData.
            MetaDataReader.load(activity)
            val options: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(MetaDataReader.getMetaData(activity, "google-signin-client_id"))
                    .requestId()
                    .build()
            val signInIntent: Intent = GoogleSignIn.getClient(activity, options).getSignInIntent()
            startActivityForResult(activity, signInIntent, RC_SIGN_IN)
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions while building options or launching the intent are reported at once, and
            // no activity result follows.
            callback?.onFail("8", "start signIn Intent exception:" + e.message)
        }
    }

    fun restartSignIn(activity: Activity, callback: CallbackAdapter?) {
        // signOut returns before its task completes and has no callback here, so startSignIn does
        // not wait for the sign-out to finish.
        signOut(activity, null)
        startSignIn(activity, callback)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            // A null intent and an unparseable one are both reported as failures through the
            // stored callback.
            if (data != null) {
                val result: GoogleSignInResult? = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
                if (result != null) {
                    handleSignInResult(activity, result)
                } else {
                    pendingCallback?.onFail("8", "getSignInResultFromIntent is null")
                }
            } else {
                pendingCallback?.onFail("8", "onActivityResult data is null")
            }
        }
    }

    fun signOut(activity: Activity, callback: CallbackAdapter?) {
        try {
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(MetaDataReader.getMetaData(activity, "google-signin-client_id"))
                    .requestId()
                    .build()
            val client: GoogleSignInClient = GoogleSignIn.getClient(activity, gso)
            client.signOut()
                    .addOnCompleteListener { task -> onSignOutComplete(callback, task) }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onFail("8", "logout exception:" + e.message)
        }
    }

    /**
     * The task's outcome is not checked, so onFinish fires whether or not sign-out succeeded.
     */
    private fun onSignOutComplete(callback: CallbackAdapter?, task: Task<Void?>) {
        callback?.onFinish()
    }

    private fun handleSignInResult(activity: Activity, result: GoogleSignInResult) {
        Log.d("GSGoogleLoginManager", "handleSignInResult: " + result.isSuccess.toString() + "/" + result.status.statusCode)
        if (result.isSuccess) {
            val acct: GoogleSignInAccount? = result.signInAccount
            if (acct == null) {
                pendingCallback?.onFail("8", "acct is null")
                return
            }
            userId = acct.id!!
            idToken = acct.idToken!!
            // A missing display name becomes "", and the fourth argument is always empty.
            pendingCallback?.onSuccess(userId, acct.displayName ?: "", idToken, "", "8")
        } else {
            // User canceled login
            if (result.status.statusCode == 12501) {
                pendingCallback?.onCancel("8")
            } else {
                pendingCallback?.onFail("8", "" + result.status)
            }
            // Clears the cached account after any unsuccessful result, cancellation included, so
            // the next attempt starts from scratch.
            signOut(activity, null)
        }
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
        // A null intent is skipped without any callback, and the log line above runs either way.
        if (intent == null) return
        activity.startActivityForResult(intent, requestCode)
    }
}
