/*
 * Runs QooApp login and logout and starts the QooApp SDK on first use. Each public call stores its
 * listener in one weak reference that all nested callbacks share. It then checks by reflection
 * that the SDK class exists, and returns with no callback if it does not. If the SDK is already
 * set up, the call goes straight to it; if not, an init callback sets sdkInitialized and then runs
 * the same action. Results reach the listener tagged "24". Because the state lives in a single
 * object, a new call replaces the listener that pending callbacks will notify.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log

import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * QooApp login manager.
 */
object QooLoginManager {
    /**
     * Only the init callbacks' onSuccess sets this; after a failed init it stays false, so the
     * next call tries to initialize again.
     */
    private var sdkInitialized = false
    /**
     * Set when the login callback receives a response and cleared by logout.
     */
    private var loginInProgress = false

    /**
     * A weak reference does not keep the listener alive; if it has been collected, results are
     * dropped without notice.
     */
    private var callbackRef: WeakReference<LoginCallback>? = null

    fun login(activity: Activity, listener: LoginCallback) {
        callbackRef = WeakReference(listener)
        
        try {
            // If the QooApp SDK is not on the classpath, the listener is never called.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex " + e.message)
            return
        }

        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().login(QooLoginCallback(), activity)
        } else {
            QooAppOpenSDK.initialize(QooInitLoginCallback(activity), activity)
        }
    }

    fun logout(context: Activity, listener: LoginCallback) {
        callbackRef = WeakReference(listener)
        loginInProgress = false
        
        try {
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex " + e.message)
            return
        }

        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().logout(QooLogoutCallback(), context)
        } else {
            QooAppOpenSDK.initialize(QooInitLogoutCallback(context), context)
        }
    }

    /**
     * QooApp init callback for login.
     */
    class QooInitLoginCallback(private val activity: Activity) : QooAppCallback {
        override fun onError(error: String) {
            Log.d("GSQooLoginManager", "onError " + error)
            callbackRef?.get()?.onFail("24", error)
        }

        /**
         * The activity captured at construction is reused here, so login continues on the screen
         * that asked for it.
         */
        override fun onSuccess(response: String) {
            Log.d("GSQooLoginManager", "init onSuccess")
            sdkInitialized = true
            QooAppOpenSDK.getInstance().login(QooLoginCallback(), activity)
        }
    }

    /**
     * QooApp init callback for logout.
     */
    class QooInitLogoutCallback(private val activity: Activity) : QooAppCallback {
        override fun onError(error: String) {
            Log.d("GSQooLoginManager", "onError " + error)
            // A failed init during logout is reported to the listener as a failure.
            Log.d("GSQooLoginManager", "logout error " + error)
            callbackRef?.get()?.onFail("24", error)
        }

        override fun onSuccess(response: String) {
            Log.d("GSQooLoginManager", "init onSuccess")
            sdkInitialized = true
            QooAppOpenSDK.getInstance().logout(QooLogoutCallback(), activity)
        }
    }

    /**
     * QooApp logout callback.
     */
    class QooLogoutCallback : QooAppCallback {
        /**
         * These parameters are nullable, unlike the login callbacks, so a null error is passed on
         * to onFail as it is.
         */
        override fun onError(error: String?) {
            Log.w("GSQooLoginManager", "qooAppLogout error " + error)
            callbackRef?.get()?.onFail("24", error)
        }

        override fun onSuccess(response: String?) {
            Log.d("GSQooLoginManager", "qooAppLogout onSuccess")
            callbackRef?.get()?.onFinish()
        }
    }

    /**
     * QooApp login callback.
     */
    class QooLoginCallback : QooAppCallback {
        override fun onError(error: String) {
            Log.w("GSQooLoginManager", error)
            callbackRef?.get()?.onFail("24", error)
        }

        override fun onSuccess(response: String) {
            Log.d("GSQooLoginManager", response)
            // This is set before parsing, so it becomes true even when the response turns out to
            // be malformed.
            loginInProgress = true
            
            try {
                val json = JSONObject(response)
                val data = json.optJSONObject("data")
                
                if (data != null) {
                    // getString throws when "name" or "user_id" is missing; the catch below turns
                    // that into onFail with the exception message.
                    val userName = data.getString("name")
                    val userId = data.getString("user_id")
                    // Example: {"data":{"name":"a","user_id":"7"}} gives onSuccess("7", "a",
                    // "null", "", "24"), the text "null" and not a null reference.
                    callbackRef?.get()?.onSuccess(userId, userName, "null", "", "24")
                } else {
                    callbackRef?.get()?.onFail("24", "data is null")
                }
            } catch (e: Exception) {
                callbackRef?.get()?.onFail("24", e.message)
            }
        }
    }
}
