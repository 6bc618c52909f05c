/*
 * Runs TikTok login through the TikTok Open SDK with a PKCE code verifier. login builds a redirect
 * URI from the package name, saves a fresh verifier to SharedPreferences, reads the client key
 * from manifest metadata and starts authorization in the TikTok app. handleAuthResult must then be
 * called on the same instance with the returned intent, because it matches the response against
 * the redirectUri set by login. It sends the auth code and the saved verifier to LoginCallback, or
 * calls onCancel or onFail, tagging each call with "27".
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.torrora.android.sdk.SDKImpl
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.tiktok.open.sdk.auth.utils.PKCEUtils
import java.lang.ref.WeakReference

/** TikTok Login Manager */
class TikTokLoginManager(
    private var listener: LoginCallback?
) {
    private var contextRef: WeakReference<Context>? = null
    /**
     * Stays empty until login runs.
     */
    private var redirectUri: String = ""

    companion object

    private fun getCodeVerifier(context: Context): String {
        val prefs = context.getSharedPreferences("TikTok_CODE_VERIFIER", Context.MODE_PRIVATE)
        // With the "" default, this returns the saved verifier, or an empty string if none was
        // saved.
        return prefs.getString("TikTok_CODE_VERIFIER", "").toString()
    }

    fun login(authApi: AuthApi, activity: Activity) {
        redirectUri = "https://${activity.packageName}.login"
        Log.d("GSTikTokLoginManager", "redirectUri $redirectUri ")
        MetaDataReader.initialize(activity)
        // The verifier is saved before the request is built, so getCodeVerifier reads the new
        // value, and each login replaces the previous one.
        saveCodeVerifier(activity)
        val clientKey = MetaDataReader.getMetaData(activity, "TikTok_ClientKey")
        val request = AuthRequest(
            clientKey, "user.info.basic",
            redirectUri,
            getCodeVerifier(activity)
        )
        authApi.authorize(request, AuthApi.AuthMethod.TikTokApp)
    }

    fun handleAuthResult(authApi: AuthApi, intent: Intent?) {
        // If no response is parsed from the intent, the method returns without calling the
        // listener.
        val authResponse = authApi.getAuthResponseFromIntent(intent, redirectUri) ?: return
        val authCode = authResponse.authCode
        if (authCode.isNotEmpty()) {
            listener?.let {
                val context = contextRef?.get() ?: SDKImpl.getInstance().context
                // The verifier is read back from preferences, so the callback gets the same value
                // that went into the auth request.
                it.onSuccess("null", "", authCode, getCodeVerifier(context!!), "27")
            }
        } else {
            // The error text uses the first field present: errorMsg first, then
            // authErrorDescription, and otherwise the error code and authError.
            val errorAndDetail = if (authResponse.errorMsg != null)
                "errorMsg ${authResponse.errorCode} ${authResponse.errorMsg}"
            else if (authResponse.authErrorDescription != null)
                "authErrorDescription  ${authResponse.authError} ${authResponse.authErrorDescription}"
            else "error_code_with_error  ${authResponse.errorCode} ${authResponse.authError}"
            Log.d("GSTikTokLoginManager", errorAndDetail)
            // An errorCode of -2 goes to onCancel, and every other failure goes to onFail with the
            // composed text.
            if (-2 == authResponse.errorCode) {
                listener?.onCancel("27")
            } else {
                listener?.onFail("27", errorAndDetail)
            }
        }
    }

    private fun saveCodeVerifier(context: Context) {
        val editor = context.getSharedPreferences("TikTok_CODE_VERIFIER", Context.MODE_PRIVATE).edit()
        editor.putString("TikTok_CODE_VERIFIER", PKCEUtils.generateCodeVerifier())
        editor.apply()
    }
}
