package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import org.json.JSONObject

/**
 * Naver sign-in (openType "9"), with the client id, secret and name from the manifest meta-data
 * Naver_ClientId, Naver_ClientSecret and Naver_ClientName. After sign-in the Naver profile API
 * gives the user id and nickname: onSuccess(id, nickname, accessToken, "", "9"). A sign-in that
 * does not complete is reported as a cancel; logout ends with onFinish().
 */
class NaverLoginHelper {
    private var callback: LoginCallback? = null

    fun setCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    fun init(activity: Activity, callback: LoginCallback?) {
        setCallback(callback)
        // An init failure is only logged; the callback is not told.
        try {
            OAuthLogin.getInstance().init(
                activity,
                MetaDataReader.readMetaData(activity, "Naver_ClientId"),
                MetaDataReader.readMetaData(activity, "Naver_ClientSecret"),
                MetaDataReader.readMetaData(activity, "Naver_ClientName")
            )
        } catch (e: Exception) {
            Log.e("GSNaverLogin", "init exception ${e.message}")
        }
    }

    fun login(activity: Activity?) {
        if (activity == null) {
            callback?.onFail("9", "activity is null")
            return
        }
        // Captured now, so a setCallback during sign-in does not redirect this sign-in's result.
        val target = callback
        // The token and profile calls use the application context, so the profile thread holds no
        // activity.
        val context = activity.applicationContext
        try {
            OAuthLogin.getInstance().startOauthLoginActivity(activity, object : OAuthLoginHandler() {
                override fun run(success: Boolean) {
                    // Every unsuccessful sign-in, whether cancelled or failed, is reported as
                    // onCancel.
                    if (success) requestProfile(context, target) else target?.onCancel("9")
                }
            })
        } catch (e: Exception) {
            Log.e("GSNaverLogin", "login exception ${e.message}")
            target?.onFail("9", "login exception: " + e.message)
        }
    }

    fun logout(activity: Activity?) {
        try {
            OAuthLogin.getInstance().logout(activity)
        } catch (e: Exception) {
            Log.w("GSNaverLogin", "logout exception ${e.message}")
        }
        // onFinish runs even when the Naver logout threw.
        callback?.onFinish()
    }

    /** The profile API is a network call, so it runs off the main thread; the result comes back on it. */
    private fun requestProfile(context: Context, target: LoginCallback?) {
        val token = OAuthLogin.getInstance().getAccessToken(context)
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                // A reply that is not JSON, or has no "response", is reported through onFail on
                // the main thread.
                val reply = JSONObject(OAuthLogin.getInstance().requestApi(context, token, PROFILE_URL))
                val profile = reply.getJSONObject("response")
                // optString gives an empty nickname when the profile has none.
                main.post { target?.onSuccess(profile.getString("id"), profile.optString("nickname"), token, "", "9") }
            } catch (e: Exception) {
                Log.e("GSNaverLogin", "profile exception ${e.message}")
                main.post { target?.onFail("9", "profile exception: " + e.message) }
            }
        }.start()
    }

    companion object {
        private const val PROFILE_URL = "https://openapi.naver.com/v1/nid/me"
    }
}
