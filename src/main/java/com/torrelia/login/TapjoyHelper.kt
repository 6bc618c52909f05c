/*
 * Connects the Tapjoy SDK with a key read from app meta-data, but only when the SDK class is
 * present at runtime. Connection results arrive in TapjoyConnectListener. It records success in
 * the shared connected flag and forwards both success and failure to connectListener, if one is
 * set.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

/**
 * Tapjoy SDK 接入
 */
object TapjoyHelper {


    /**
     * Evaluated once, when the object is first used. If Class.forName fails, the library is absent
     * and connect does nothing.
     */
    private val tapjoyAvailable: Boolean = try {
        Class.forName("com.tapjoy.Tapjoy")
        true
    } catch (_: Exception) {
        Log.d("GSTapjoyImpl", "no tapjoy")
        false
    }

    /**
     * Read through getConnectListener each time a result arrives, so only a listener set at
     * callback time receives it.
     */
    private var connectListener: TJConnectListener? = null
    private var connected = false

    @JvmStatic
    fun getConnectListener(): TJConnectListener? {
        return connectListener
    }

    @JvmStatic
    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * 初始化Tapjoy
     */
    fun connect(activity: Activity) {
        val tapjoySDKKey = MetaDataReader.readString(activity, "Tapjoy_SDK_KEY")

        // A connect attempt needs both the SDK and a non-empty key; otherwise none is made.
        if (tapjoyAvailable && !TextUtils.isEmpty(tapjoySDKKey)) {
            val enableLogging = MetaDataReader.readBoolean(activity, "Tapjoy_ENABLE_LOGGING")
            val connectOptions = Hashtable<String, Any>()
            if (enableLogging) {
                // Logging is requested only when the meta-data flag is set, by passing the string
                // "true" under this option.
                connectOptions["TJC_OPTION_ENABLE_LOGGING"] = "true"
            }

            // Passes the application context, so the SDK is not handed the activity itself.
            Tapjoy.connect(
                activity.applicationContext,
                tapjoySDKKey,
                connectOptions,
                TapjoyConnectListener()
            )
        }
    }


    class TapjoyConnectListener : TJConnectListener() {
        override fun onConnectSuccess() {
            Log.d("GSTapjoyImpl", "connectSuccess")
            setConnected(true)
            getConnectListener()?.onConnectSuccess()
        }

        /**
         * A failure does not reset connected; the flag keeps whatever value was last set.
         */
        override fun onConnectFailure(code: Int, msg: String?) {
            Log.d("GSTapjoyImpl", "connectFailure $code $msg")
            getConnectListener()?.onConnectFailure(code, msg)
        }
    }
}
