package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName

/**
 * Sets up the TikTok Business SDK once, from manifest metadata, and gates later identify, logout
 * and event calls on that setup having finished. If the package name or app id is missing, or the
 * SDK class cannot be loaded, init returns early. The flag then stays false, and every other
 * method becomes a no-op. trackLogin sends LOGIN and then identifies the user; trackRegistration
 * only sends REGISTRATION.
 */
object TikTokEventTracker {

    private var initialized = false

    fun init(activity: Activity) {
        val packageName = MetaDataReader.readString(activity, "TIKTOK_PACKAGE_NAME")
        val appId = MetaDataReader.readString(activity, "TIKTOK_APP_ID")
        val disableAutoIap = MetaDataReader.readBoolean(activity, "TT_DISABLE_AUTO_IAP")
        val debugMode = MetaDataReader.readBoolean(activity, "TT_DEBUG")

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appId)) {
            return
        }
        try {
            // Confirms the SDK is on the classpath before any of its classes are touched.
            Class.forName("com.tiktok.TikTokBusinessSdk")
        } catch (ignored: Exception) {
            return
        }
        Log.d("GSTikTokEvent", "init ${appId} ${packageName}")
        // TextUtils.isEmpty treats null as empty, so appId is non-null here. The TT app id drops
        // its first two characters, as in "xy1234" to "1234".
        val config = TikTokBusinessSdk.TTConfig(activity.getApplicationContext())
            .setAppId(packageName)
            .setTTAppId(appId!!.substring(2))
        // Automatic IAP tracking is on unless TT_DISABLE_AUTO_IAP reads true.
        if (!disableAutoIap) {
            config.enableAutoIapTrack()
        }
        if (debugMode) {
            config.openDebugMode()
                .setLogLevel(
                    TikTokBusinessSdk.LogLevel.INFO
                )
        }
        TikTokBusinessSdk.initializeSdk(config)
        TikTokBusinessSdk.startTrack()
        // Set only after startTrack returns, so a throw earlier in init leaves every call
        // disabled.
        initialized = true
        Log.d("GSTikTokEvent", "init finish")
    }

    fun identify(externalId: String, externalUserName: String?, phoneNumber: String?, email: String?) {
        if (!initialized) {
            return
        }
        TikTokBusinessSdk.identify(externalId, externalUserName, phoneNumber, email)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        TikTokBusinessSdk.logout()
    }

    fun trackEvent(event : EventName) {
        if (!initialized) {
            return
        }
        TikTokBusinessSdk.trackTTEvent(event)
    }

    fun trackLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        trackEvent(EventName.LOGIN)
        // Phone and email are passed as empty strings; only uid and name identify the user.
        identify(uid, userName, "", "")
        Log.d("GSTikTokEvent", "identify")
    }

    fun trackRegistration(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        trackEvent(EventName.REGISTRATION)
        Log.d("GSTikTokEvent", "register")
    }
}
