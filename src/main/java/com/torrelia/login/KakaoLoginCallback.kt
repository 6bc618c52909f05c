/*
 * Turns the Kakao SDK's token-or-error callback into LoginCallback events. A cancellation error
 * goes to onCancel, any other error goes to onFail, and a token goes to onSuccess with its access
 * token, all tagged "31".
 */
package com.torrelia.login

import android.util.Log
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause

internal class KakaoLoginCallback(private val listener: LoginCallback) : (OAuthToken?, Throwable?) -> Unit {
    
    override fun invoke(token: OAuthToken?, error: Throwable?) {
        onLoginResult(token, error)
    }
    
    fun onLoginResult(token: OAuthToken?, error: Throwable?) {
        if (error != null) {
            if (error is ClientError && error.reason == ClientErrorCause.Cancelled) {
                Log.e("GSKaKaoLoginImpl", "Login cancel.")
                listener.onCancel("31")
            } else {
                Log.e("GSKaKaoLoginImpl", "Login failed.", error)
                listener.onFail("31", error.message)
            }
        } else if (token != null) {
            Log.i("GSKaKaoLoginImpl", "Login succeeded.")
            // When both the token and the error are null, no listener method is called.
            listener.onSuccess("null", "", token.accessToken, "", "31")
        }
    }
}
