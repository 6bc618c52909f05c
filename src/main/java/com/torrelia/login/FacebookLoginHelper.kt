package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in (openType "6"). Results go to the callback given with setCallback/init as
 * onSuccess(userId, name, accessToken, "", "6"), onCancel("6") or onFail("6", message); logout
 * ends with onFinish().
 */
class FacebookLoginHelper {
    /**
     * One per helper. Results only arrive if the activity forwards onActivityResult to this
     * helper.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    private var callback: LoginCallback? = null

    fun setCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    fun init(callback: LoginCallback?) = setCallback(callback)

    fun login(activity: Activity?) {
        // Nothing is started without an activity; the failure is reported at once.
        if (activity == null) {
            callback?.onFail("6", "activity is null")
            return
        }
        try {
            // Registered on each login, so the latest helper receives the result.
            LoginManager.getInstance().registerCallback(callbackManager, ResultCallback(callback))
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
        } catch (e: Exception) {
            Log.e("GSFacebookLogin", "login exception ${e.message}")
            callback?.onFail("6", "login exception: " + e.message)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) = onActivityResult(requestCode, resultCode, data)

    fun logout() {
        try {
            LoginManager.getInstance().logOut()
        } catch (e: Exception) {
            Log.w("GSFacebookLogin", "logout exception ${e.message}")
        }
        // onFinish is called even when logOut threw.
        callback?.onFinish()
    }

    private class ResultCallback(private val callback: LoginCallback?) : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            val token = result.accessToken
            // The name is "" when Facebook has no current profile loaded.
            val name = Profile.getCurrentProfile()?.name ?: ""
            callback?.onSuccess(token.userId, name, token.token, "", "6")
        }

        override fun onCancel() {
            callback?.onCancel("6")
        }

        override fun onError(error: FacebookException) {
            // A missing message becomes the text "null".
            callback?.onFail("6", "" + error.message)
        }
    }
}
