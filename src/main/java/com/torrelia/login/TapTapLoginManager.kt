/*
 * Connects TapTap login to the shared success, fail and cancel callback shape, tagged "21". The
 * static init reads the client id and token from metadata. It does nothing if the id is empty or
 * the SDK class is missing, and it sets up TapCommon only when a token exists. login() registers a
 * result wrapper and then either reports the cached token at once or starts interactive
 * authorization. The wrapper passes cancel, error and success on to the caller's adapter and
 * updates the shared loggedIn flag.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.taptap.sdk.AccessToken
import com.taptap.sdk.AccountGlobalError
import com.taptap.sdk.LoginSdkConfig
import com.taptap.sdk.Profile
import com.taptap.sdk.RegionType
import com.taptap.sdk.TapLoginHelper
import com.tds.common.TapCommon
import com.tds.common.entities.TapConfig

/**
 * TapTap login manager.
 */
class TapTapLoginManager {

    companion object {
        /**
         * The flag is shared by all instances; only TapTapLoginCallback writes it, through
         * setLoggedIn.
         */
        private var loggedIn: Boolean = false

        /**
         * Initialize TapTap SDK when a client id is configured and the SDK is present.
         */
        @JvmStatic
        fun init(context: Context) {
            val tapClientId = MetaDataReader.readMetaData(context, "TapTap_Client_ID")
            
            // Without a client id, neither TapCommon nor the login helper is set up.
            if (TextUtils.isEmpty(tapClientId)) {
                return
            }
            
            try {
                Class.forName("com.taptap.sdk.TapLoginHelper")
            } catch (ignore: Exception) {
                return
            }
            
            val tapClientToken = MetaDataReader.readMetaData(context, "TapTap_Client_Token")
            
            // The client token is optional: if it is missing, only the login helper below is set
            // up.
            if (!TextUtils.isEmpty(tapClientToken)) {
                TapCommon.init(
                    TapConfig.Builder()
                        .withClientId(tapClientId)
                        .withClientToken(tapClientToken)
                        .withAppContext(context)
                        .withRegionType(1)
                        .build()
                )
            }

            val config = LoginSdkConfig()
            config.regionType = RegionType.IO
            TapLoginHelper.init(context, tapClientId, config)
        }

        fun setLoggedIn(loggedIn: Boolean) {
            this.loggedIn = loggedIn
        }
    }

    /**
     * Start TapTap login.
     */
    fun login(activity: Activity, callback: CallbackAdapter?) {
        // The wrapper is registered again on every call, before either branch, so the latest
        // callback gets the result of startTapLogin.
        TapLoginHelper.registerLoginCallback(TapTapLoginCallback(callback))
        
        TapLoginHelper.getCurrentAccessToken()
        
        // With a cached token, success is reported directly without the wrapper, so loggedIn keeps
        // its old value.
        if (TapLoginHelper.getCurrentAccessToken() != null) {
            val currentProfile: Profile = TapLoginHelper.getCurrentProfile()
            // The arguments are, in order: user id as the text "null", profile name, access token,
            // MAC key, and type "21".
            callback?.onSuccess(
                "null",
                currentProfile.name,
                TapLoginHelper.getCurrentAccessToken().access_token,
                TapLoginHelper.getCurrentAccessToken().mac_key,
                "21"
            )
            return
        }
        
        // Only the "public_profile" scope is requested.
        TapLoginHelper.startTapLogin(activity, arrayOf("public_profile"))
    }

    /**
     * TapTap login callback wrapper.
     */
    class TapTapLoginCallback(private val callback: CallbackAdapter?) : TapLoginHelper.TapLoginResultCallback {
        override fun onLoginCancel() {
            TapTapLoginManager.setLoggedIn(false)
            
            Log.d("GSTapTapLoginManager", "TapTap authorization cancelled")
            callback?.onCancel("21")
        }

        override fun onLoginError(globalError: AccountGlobalError) {
            TapTapLoginManager.setLoggedIn(false)
            
            Log.d("GSTapTapLoginManager", "TapTap authorization failed. cause: ${globalError.message}")
            callback?.onFail("21", globalError.message)
        }

        override fun onLoginSuccess(token: AccessToken) {
            Log.d("GSTapTapLoginManager", "TapTap authorization succeed")

            TapTapLoginManager.setLoggedIn(true)
            
            // The profile is read when the callback runs, so it reflects the account that was just
            // authorized.
            val currentProfile: Profile = TapLoginHelper.getCurrentProfile()
            callback?.onSuccess(
                "null",
                currentProfile.name,
                token.access_token,
                token.mac_key,
                "21"
            )
        }
    }
}
