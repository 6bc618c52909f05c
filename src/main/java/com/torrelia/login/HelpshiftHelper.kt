/*
 * Installs the Helpshift support SDK from manifest meta-data, then forwards push tokens, push
 * payloads, login and logout to it. init must run first and succeed. Until then the initialized
 * flag stays false, and every other method returns without touching Helpshift.
 */
package com.torrelia.login

import android.app.Application
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.UnsupportedOSVersionException
import java.util.HashMap

object HelpshiftHelper {

    /**
     * Set only after Helpshift.install returns normally, and never reset.
     */
    private var initialized = false
    fun init(application: Application) {
        val appId = MetaDataReader.readString(application, "HS_App_Id")
        val domainName = MetaDataReader.readString(application, "HS_Domain_Name")
        // A missing app id or domain name leaves the SDK uninstalled, so every later call here
        // becomes a no-op.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(domainName)) {
            return
        }

        val config = HashMap<String, Any>()
        config["enableInAppNotification"] = MetaDataReader.readBoolean(application, "HS_InAppNotification")
        // Falls back to SCREEN_ORIENTATION_UNSPECIFIED when the key is absent.
        config["screenOrientation"] = MetaDataReader.readInt(application, "HS_ScreenOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        config["enableLogging"] = MetaDataReader.readBoolean(application, "HS_Logging")
        // Optional names are resolved to resource ids in the app's drawable or raw folders; an
        // empty name leaves that key out of the config entirely.
        MetaDataReader.readString(application, "HS_NotificationIcon").let {
            if (TextUtils.isEmpty(it)) {
                return@let
            }
            config["notificationIcon"] = ResourceLocator.getIdentifier(application, "drawable", it)
        }
        MetaDataReader.readString(application, "HS_NotificationLargeIcon").let {
            if (TextUtils.isEmpty(it)) {
                return@let
            }
            config["notificationLargeIcon"] = ResourceLocator.getIdentifier(application, "drawable", it)
        }
        MetaDataReader.readString(application, "HS_NotificationSoundId").let {
            if (TextUtils.isEmpty(it)) {
                return@let
            }
            config["notificationSoundId"] = ResourceLocator.getIdentifier(application, "raw", it)
        }
        // The channel id is passed as the raw string, not resolved to a resource.
        MetaDataReader.readString(application, "HS_NotificationChannelId").let {
            if (TextUtils.isEmpty(it)) {
                return@let
            }
            config["notificationChannelId"] = it
        }

        try {
            // Checks that the Helpshift class is loadable before installing; on failure, init logs
            // and returns with initialized still false.
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e("GSHelpshiftHelper", "class forName exception ${e.message}")
            return
        }
        try {
            Helpshift.install(application, appId, domainName, config)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e("GSHelpshiftHelper", "exception ${e.message}")
        }
    }

    fun onPushTokenRefreshed(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }

    fun handlePush(data: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(data)
    }

    fun login(userId: String, userName: String) {
        if (!initialized) {
            return
        }
        val data = HashMap<String, String>()
        data["userId"] = userId
        data["userName"] = userName
        Helpshift.login(data)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

}
