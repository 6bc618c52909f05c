package com.torrelia.login

import android.app.Activity
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.torrora.android.sdk.SDKImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections

/** The SDK's HTTP client and the heartbeat on it, against a tiny local server that answers by path. */
@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    /**
     * The server's handler thread adds to this list while the test thread reads it, so it is
     * synchronized.
     */
    private val requests: MutableList<Pair<String, JSONObject>> = Collections.synchronizedList(ArrayList())
    /**
     * Port 0 lets the system pick a free port. A backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests.add(ex.requestURI.path to JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8)))
            val (status, text) = when (ex.requestURI.path) {
                "/refused" -> 200 to """{"code":40011,"msg":"Wrong password"}"""
                "/page" -> 200 to "<html>maintenance</html>"
                "/nocode" -> 200 to """{"msg":"ok"}"""
                "/error-json" -> 500 to """{"code":500,"msg":"Server error"}"""
                "/error-plain" -> 502 to "Bad gateway"
                else -> 200 to """{"code":0,"msg":"ok","data":{"n":1}}"""
            }
            val bytes = text.toByteArray()
            // The length sent is the byte count of the encoded reply, not its character count.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @Before
    fun setUp() {
        SDKImpl.getInstance().onCreate(Robolectric.buildActivity(Activity::class.java).setup().get())
        ConnectManager.baseUrl = "http://127.0.0.1:${server.address.port}/"
        UserDataManager.openType = "P100"
        // Every test starts logged out, so no authToken goes into a body unless logIn() is called
        // first.
        UserDataManager.clearSession()
    }

    @After
    fun tearDown() {
        HeartBeatManager.stop()
        UserDataManager.clearSession()
        LastLoginManager.clearLoginInfo()
        server.stop(0)
    }

    /** Posts as the SDK's callers do; gives the reply (JSONObject) or the ApiException, and whether it came on the main thread. */
    private fun post(path: String, params: Map<String, Any?>? = null): Pair<Any, Boolean> {
        // The callback fills this in. The loop in waitUntil keeps the main looper running until it
        // does.
        var answer: Pair<Any, Boolean>? = null
        ApiClient.post(path, params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                answer = result to (Looper.myLooper() == Looper.getMainLooper())
            }

            override fun onFailed(error: ApiException) {
                answer = error to (Looper.myLooper() == Looper.getMainLooper())
            }
        })
        waitUntil { answer != null }
        return answer!!
    }

    private fun waitUntil(condition: () -> Boolean) {
        // The ten-second cap makes a missing reply fail the assert instead of hanging the run.
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            // Robolectric runs main-looper work only when idled, and the callbacks are delivered
            // there.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun logIn() {
        UserDataManager.parseLoginData("""{"authToken":"tok-1","userData":{"uid":"7","username":"a@b.c"}}""", "13")
    }

    @Test
    fun bodyCarriesTheParamsProductCodeAndSessionTokenAndTheReplyComesOnTheMainThread() {
        val (reply, onMain) = post("/v1/user/loginByName", mapOf("username" to "a@b.c", "sendType" to 1, "prereg" to null))
        assertEquals(1, (reply as JSONObject).getJSONObject("data").getInt("n"))
        assertTrue(onMain)
        val body = requests.last().second
        assertEquals("a@b.c", body.getString("username"))
        // Numbers keep their type in the body: sendType is still the Int 1.
        assertEquals(1, body.get("sendType"))
        assertFalse(body.has("prereg"))
        assertEquals("P100", body.getString("productCode"))
        assertFalse(body.has("authToken"))

        // Passwords go as lower-case hex MD5.
        var answered = false
        AccountApi.login("a@b.c", "secret123", object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) { answered = true }
            override fun onFailed(error: ApiException) { answered = true }
        })
        waitUntil { answered }
        assertEquals("5dba6284fe6f4b615694a6ec08e46428", requests.last().second.getString("password"))

        logIn()
        // A productCode the caller passes wins over the configured "P100".
        post("/v1/auth/getUserInfo", mapOf("productCode" to "OWN"))
        assertEquals("OWN", requests.last().second.getString("productCode"))
        assertEquals("tok-1", requests.last().second.getString("authToken"))
        // An authToken the caller passes wins over the session's token.
        post("/v1/user/autoLogin", mapOf("authToken" to "saved"))
        assertEquals("saved", requests.last().second.getString("authToken"))
    }

    @Test
    fun failuresKeepTheServersCodeOrBecomeMinusOne() {
        val refused = post("/refused")
        // The server's own code and message come through unchanged, and on the main thread.
        assertEquals(ApiException(40011, "Wrong password"), refused.first)
        assertTrue(refused.second)
        assertEquals(ApiException(500, "Server error"), post("/error-json").first)
        // A non-JSON page, JSON without a code, and a plain-text error status all turn into code
        // -1.
        for (path in listOf("/page", "/nocode", "/error-plain")) {
            assertEquals(path, -1, (post(path).first as ApiException).code)
        }
        val port = server.address.port
        server.stop(0)
        // The server is stopped, so nothing answers on this port. The connection failure also
        // comes back as -1 on the main thread.
        ConnectManager.baseUrl = "http://127.0.0.1:$port"
        val (unreachable, onMain) = post("/v1/system/init")
        assertEquals(-1, (unreachable as ApiException).code)
        assertTrue(onMain)
    }

    @Test
    fun heartbeatGoesOutEachMinuteButNotWhileTheGameIsInTheBackground() {
        logIn()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun beats() = requests.count { it.first == "/v1/auth/asyUonline" }
        fun minute() {
            // Advancing the main looper's clock by 60 seconds fires the minute timer. Half a
            // second of real time then lets the request reach the server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            val end = System.currentTimeMillis() + 500
            waitUntil { System.currentTimeMillis() > end }
        }
        SDKImpl.getInstance().onStart(activity)
        HeartBeatManager.start()
        minute()
        waitUntil { beats() == 1 }
        assertEquals(1, beats())
        assertEquals("tok-1", requests.last().second.getString("authToken"))

        // While the game is stopped, two whole minutes pass without a beat.
        SDKImpl.getInstance().onStop(activity)
        minute()
        minute()
        assertEquals(1, beats())

        // Once the game is started again, beating resumes at the next minute.
        SDKImpl.getInstance().onStart(activity)
        minute()
        waitUntil { beats() == 2 }
        assertEquals(2, beats())
    }
}
