package com.torrelia.login

import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The SDK's HTTP client. Each call POSTs a JSON body to ConnectManager.baseUrl + path on a worker
 * thread and reports on the main thread: a reply {"code":0,...} goes to onSuccess whole, any other
 * code to onFailed(ApiException(code, msg)), and a failed connection or an unreadable reply to
 * onFailed with code -1.
 */
object ApiClient {
    private const val TAG = "GSApiClient"
    /**
     * Used for both connect and read, so one call can take about 30 s before onFailed.
     */
    private const val TIMEOUT = 15000

    /**
     * Each call runs on its own pooled thread, so replies may come back in a different order from
     * their requests.
     */
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The body holds the params (null ones left out) plus productCode (the code given to init)
     * and, while a user is logged in, authToken; params that carry either key keep their own value.
     */
    fun post(path: String, params: Map<*, *>?, callback: ResultCallback<in JSONObject>) {
        val body = JSONObject()
        // Null values are dropped, so a field that must be present has to be sent as "".
        params?.forEach { (key, value) -> if (value != null) body.put(key.toString(), JSONObject.wrap(value)) }
        // Filled only when the params lack the key. A caller's own value wins, even an empty one.
        if (!body.has("productCode")) {
            body.put("productCode", UserDataManager.openType)
        }
        if (!body.has("authToken") && UserDataManager.isLoggedIn()) {
            body.put("authToken", UserDataManager.authToken)
        }
        val url = ConnectManager.baseUrl + path
        executor.execute {
            val result: Any = try {
                val reply = JSONObject(send(url, body.toString()))
                // A reply with no integer code throws, and the call ends in onFailed(-1).
                val code = reply.getInt("code")
                if (code == 0) reply else ApiException(code, reply.optString("msg"))
            } catch (e: Exception) {
                ApiException(-1, e.message ?: e.toString())
            }
            Log.d(TAG, "$path: ${if (result is ApiException) result.toString() else "ok"}")
            // Both callbacks always run on the main thread.
            mainHandler.post {
                if (result is ApiException) callback.onFailed(result) else callback.onSuccess(result as JSONObject)
            }
        }
    }

    /**
     * An error status still yields its body, so a JSON error reply keeps its own code and message.
     */
    private fun send(url: String, body: String): String {
        val conn = (if (url.startsWith("https")) TrustAllHttps.openTrustAllConnection(url)
        else URL(url).openConnection()) as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = TIMEOUT
            conn.readTimeout = TIMEOUT
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // An empty headerHost leaves the Host header as taken from the URL.
            if (ConnectManager.headerHost.isNotEmpty()) {
                conn.setRequestProperty("Host", ConnectManager.headerHost)
            }
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // errorStream can be null when the reply has no body. That becomes an IOException and
            // code -1.
            val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
                ?: throw IOException("HTTP ${conn.responseCode}")
            return stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
