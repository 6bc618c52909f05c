/*
 * Sets up the Kakao SDK with the app key from the KAKAO_APPKEY metadata, then starts a Kakao
 * login. The login uses KakaoTalk when it is available and the Kakao account login otherwise, and
 * both paths report through KakaoLoginCallback.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.util.Utility
import com.kakao.sdk.user.UserApiClient

object KakaoLoginHelper {
    
    fun init(context: Context) {
        val kakaoId = MetaDataReader.getMetaData(context, "KAKAO_APPKEY")
        try {
            // If the Kakao SDK class cannot be loaded, init returns without doing anything.
            Class.forName("com.kakao.sdk.common.KakaoSdk")
        } catch (e: Exception) {
            return
        }
        if (!TextUtils.isEmpty(kakaoId)) {
            // A null or empty key skips SDK setup; the non-null assertion holds because isEmpty
            // was already checked.
            KakaoSdk.init(context, kakaoId!!)
            Log.d("KaKaoLogin", "keyHash:" + Utility.getKeyHash(context))
        }
    }
    
    fun loginWithKakao(context: Context, listener: LoginCallback) {
        val callback = KakaoLoginCallback(listener)
        val userApiClient = UserApiClient.instance
        if (userApiClient.isKakaoTalkLoginAvailable(context)) {
            userApiClient.loginWithKakaoTalk(context, callback = callback)
        } else {
            userApiClient.loginWithKakaoAccount(context, callback = callback)
        }
    }
}
