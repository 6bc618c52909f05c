// Stand-in for the Kakao SDK class com.kakao.sdk.user.UserApiClient. Kotlin, because callers pass
// the callback as a named argument. Kakao Login is not rebuilt: either login hands out a fresh
// access token to the callback on the main thread.
package com.kakao.sdk.user

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.kakao.sdk.auth.model.OAuthToken
import java.util.UUID

class UserApiClient {

    /** True when the KakaoTalk app is installed. */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo("com.kakao.talk", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        login(callback)
    }

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        login(callback)
    }

    /**
     * Never fails or reports cancellation here, unlike Kakao Login.
     */
    private fun login(callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        val token = OAuthToken(UUID.randomUUID().toString())
        Handler(Looper.getMainLooper()).post { callback(token, null) }
    }

    companion object {
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
