/*
 * Receives Naver Game SDK load, unload and in-game menu callbacks. It logs each one under the
 * bridge's tag and forwards it to NaverGameBridge's listener. If no listener is set, the event is
 * only logged.
 */
package com.torrelia.login

import android.util.Log
import com.navercorp.nng.android.sdk.NNGCallbackListener

class CallbackRelay : NNGCallbackListener {
    override fun onCallInGameMenuCode(moveTo: String) {
        Log.d(NaverGameBridge.logTag, "onCallInGameMenuCode")
        NaverGameBridge.listener?.onCallInGameMenuCode(moveTo)
    }

    override fun onSdkDidLoaded() {
        Log.d(NaverGameBridge.logTag, "onSdkDidLoaded")
        NaverGameBridge.listener?.onSdkDidLoaded()
    }

    override fun onSdkDidUnloaded() {
        Log.d(NaverGameBridge.logTag, "onSdkDidUnloaded")
        NaverGameBridge.listener?.onSdkDidUnloaded()
    }
}
