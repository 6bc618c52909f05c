/*
 * Starts the Naver Game SDK from manifest metadata, and only when its classes are on the
 * classpath. It then attaches a CallbackRelay, which reads this object's log tag and listener on
 * every callback.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.navercorp.nng.android.sdk.NNGCallbackListener
import com.navercorp.nng.android.sdk.NNGLink

object NaverGameBridge {

    @JvmStatic
    var logTag: String = "GSNaverGameImpl"
        private set

    @JvmStatic
    var listener: NNGCallbackListener? = null
        private set

    private var initialized = false

    fun init(activity: Activity) {
        // Skip initialization when the Naver Game SDK is not on the classpath
        var sdkMissing = false
        try {
            // Class.forName throws when the class is absent. Any exception here counts as the SDK
            // being missing, so init returns before touching NNGLink.
            Class.forName("com.navercorp.nng.android.sdk.NNGLink")
        } catch (e: java.lang.Exception) {
            sdkMissing = true
        }
        if (sdkMissing) {
            return
        } else {
            val gameId = MetaDataReader.readString(activity, "NaverGame_LoungeId")
            val clientId = MetaDataReader.readString(activity, "NaverGame_ClientId")
            val pwd = MetaDataReader.readString(activity, "NaverGame_ClientSecret")
            // All three values must be non-null and non-empty. If any is blank, init returns
            // silently and no callback relay is attached.
            if (!gameId.isNullOrEmpty() && !clientId.isNullOrEmpty() && !pwd.isNullOrEmpty()) {
                NNGLink.initModule(activity, gameId, clientId, pwd)
            } else {
                return
            }
        }
        Log.d(logTag, "init")
        initialized = true
        NNGLink.setSdkLoadListener(CallbackRelay())
    }

}
