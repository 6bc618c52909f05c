/*
 * Forwards analytics calls to ThinkingData only after init has found the SDK class and both
 * TD_APP_ID and TD_SERVER_URL in the app's metadata. Until then each method logs "not init" and
 * returns, so callers need not check availability. JSON errors from the SDK are printed instead of
 * thrown.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import cn.thinkingdata.analytics.TDAnalytics
import org.json.JSONException
import org.json.JSONObject

object ThinkingDataHelper {
    private var initialized = false
    fun init(context: Context) {
        try {
            // Probing by name lets the app run without the ThinkingData library; init then returns
            // and initialized stays false.
            Class.forName("cn.thinkingdata.analytics.TDAnalytics")
        } catch (e: java.lang.Exception) {
            return
        }

        val TD_APP_ID = MetaDataReader.readMetaData(context, "TD_APP_ID")
        val TD_SERVER_URL = MetaDataReader.readMetaData(context, "TD_SERVER_URL")
        // A missing app id or server URL also leaves tracking off.
        if (TD_APP_ID.isEmpty() || TD_SERVER_URL.isEmpty()) {
            return
        }
        TDAnalytics.init(context, TD_APP_ID, TD_SERVER_URL)
        // Set only after TDAnalytics.init has been called, so the guards in the other methods
        // hold.
        initialized = true
    }

    fun login(uid: String) {
        if (!initialized) {
            Log.d("TDImpl", "not init")
            return
        }
        TDAnalytics.login(uid)
    }

    fun setSuperProperties(superProperties: JSONObject) {
        if (!initialized) {
            Log.d("TDImpl", "not init")
            return
        }

        try {
            TDAnalytics.setSuperProperties(superProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setUserProperties(newProperties: JSONObject) {
        if (!initialized) {
            Log.d("TDImpl", "not init")
            return
        }

        try {
            TDAnalytics.userSet(newProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun track(eventName: String, properties: JSONObject) {
        if (!initialized) {
            Log.d("TDImpl", "not init")
            return
        }
        Log.d("TDImpl", "track $eventName")

        try {
            TDAnalytics.track(eventName, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    fun enableAutoTrack(eventTypes: Int) {
        if (!initialized) {
            Log.d("TDImpl", "not init")
            return
        }
        TDAnalytics.enableAutoTrack(eventTypes)
    }
}
