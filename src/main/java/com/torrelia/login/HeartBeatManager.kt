/*
 * Sends a periodic online heartbeat by posting a self-rescheduling Runnable on the main looper
 * every 60 seconds. start and stop control that chain. pause and resume only make each tick skip
 * the request, so resuming needs no restart.
 */
package com.torrelia.login

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject

object HeartBeatManager {

    private const val TAG = "GSHeartBeatHelper"

    // 心跳1分钟
    private const val HEARTBEAT_TIME = 1000L * 60
    val handler = Handler(Looper.getMainLooper())
    private var paused = false

    private val heartBeatRunnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            // Reschedules even when paused, which keeps the one-minute cadence going.
            handler.postDelayed(this, HEARTBEAT_TIME)
        }
    }

    private fun sendHeartBeat() {
        if (paused) {
            return
        }
        ApiClient.post("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    fun pause() {
        paused = true
    }


    fun resume() {
        paused = false
    }


    fun start() {
        // The first beat goes out one interval after start, not at once. Calling start again
        // restarts the one chain rather than adding another.
        handler.removeCallbacks(heartBeatRunnable)
        handler.postDelayed(heartBeatRunnable, HEARTBEAT_TIME)
    }

    fun stop() {
        handler.removeCallbacks(heartBeatRunnable)
    }

    class HeartBeatCallback : ResultCallback<Any?> {
        override fun onSuccess(result: Any?) {
            // Expects the success result to be a JSONObject, which is then only logged.
            handleResult(result as JSONObject)
        }

        override fun onFailed(error: ApiException) {
            val msg = error.message
            Log.w(TAG, msg ?: "onFailed")
        }

        fun handleResult(result: JSONObject) {
            Log.d(TAG, "success")
        }
    }
}
