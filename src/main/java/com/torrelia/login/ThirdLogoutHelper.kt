/*
 * Signs the user out of the third-party provider selected by the openType string, which must
 * exactly match one of the literal codes in logout. Most branches create a new helper, attach an
 * action that only logs when the provider reports that it has finished, and start the sign-out.
 * One branch only logs, another clears the WebView cookie store, and any code not listed does
 * nothing.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import android.webkit.CookieManager

/**
 * 各第三方退出操作统一辅助类
 */
object ThirdLogoutHelper {

    fun logout(activity: Activity, openType: String) {
        // An exception thrown while a sign-out is being started is logged and swallowed; failures
        // reported later through the callbacks fall outside this try block.
        try {
            Log.d("GSThirdLoginHelper", "thirdLogout openType $openType")
            when (openType) {
                "6" -> {
                    val helper = FacebookLoginHelper()
                    helper.setCallback(FacebookLogoutAction())
                    helper.logout()
                }
                "8" -> {
                    GoogleSignInManager.signOut(activity, GoogleLogoutAction())
                }
                "11" -> {
                    // Initialized so the helper has a LINE client to sign out with.
                    val helper = LineLoginManager()
                    helper.initialize(activity, LineLogoutAction())
                    helper.logout()
                }
                "9" -> {
                    val helper = NaverLoginHelper()
                    helper.setCallback(NaverLogoutAction())
                    helper.logout(activity)
                }
                "10" -> {
                    val helper = TwitterLoginHelper()
                    helper.setCallback(TwitterLogoutAction())
                    helper.logout()
                }
                "24" -> {
                    QooLoginManager.logout(activity, QooLogoutAction())
                }
                "33" -> {
                    // This branch only logs; no session state is cleared.
                    Log.d("GSThirdLoginHelper", "epic logout")
                }
                "32" -> {
                    val cookieManager = CookieManager.getInstance()
                    // With a null callback the removal runs without a completion notice; flush
                    // then writes the cookie store to storage.
                    cookieManager.removeAllCookies(null)
                    cookieManager.flush()
                }
            }
        } catch (e: Exception) {
            Log.w("GSThirdLoginHelper", "logout exception ${e.message}")
        }
    }

    /**
     * Each action class below overrides only onFinish to log one line under the GSThirdLoginHelper
     * tag; the other CallbackAdapter methods keep their inherited behaviour.
     */
    private class NaverLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "naver logout")
        }
    }

    private class TwitterLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "twitter logout")
        }
    }

    private class QooLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "qoo logout")
        }
    }

    private class FacebookLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "Facebook logout")
        }
    }

    private class LineLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "line logout")
        }
    }

    private class GoogleLogoutAction : CallbackAdapter() {
        override fun onFinish() {
            Log.d("GSThirdLoginHelper", "google logout")
        }
    }

}
