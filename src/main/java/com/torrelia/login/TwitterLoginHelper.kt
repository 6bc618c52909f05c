package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

/**
 * X/Twitter sign-in (openType "10"): onSuccess(userId, userName, token, secret, "10") or
 * onFail("10", message); logout ends with onFinish().
 */
class TwitterLoginHelper {
    private var callback: LoginCallback? = null
    private var authClient: TwitterAuthClient? = null

    fun setCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    fun init(activity: Activity, callback: LoginCallback?) {
        setCallback(callback)
        try {
            // A failing initialize is only logged; init never throws to the caller.
            Twitter.initialize(activity)
        } catch (e: Exception) {
            Log.e("GSTwitterLogin", "init exception ${e.message}")
        }
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onFail("10", "activity is null")
            return
        }
        // Captured now, so a later setCallback does not redirect this login's result.
        val target = callback
        try {
            val client = TwitterAuthClient()
            // Kept so that onActivityResult hands the sign-in screen's result to the client that
            // started it.
            authClient = client
            client.authorize(activity, object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>) {
                    val session = result.data
                    target?.onSuccess(session.userId.toString(), session.userName, session.authToken.token, session.authToken.secret, "10")
                }

                override fun failure(exception: TwitterException) {
                    // "" + keeps a null message as the text "null" instead of passing null on.
                    target?.onFail("10", "" + exception.message)
                }
            })
        } catch (e: Exception) {
            Log.e("GSTwitterLogin", "login exception ${e.message}")
            // An exception thrown while starting sign-in still ends in onFail, so the caller
            // always hears back.
            target?.onFail("10", "login exception: " + e.message)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing until login has created a client.
        authClient?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Another name for onActivityResult.
     */
    fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

    fun logout() {
        try {
            TwitterCore.getInstance().sessionManager.clearActiveSession()
        } catch (e: Exception) {
            Log.w("GSTwitterLogin", "logout exception ${e.message}")
        }
        // onFinish runs even when clearing the session threw.
        callback?.onFinish()
    }
}
