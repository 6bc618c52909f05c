package com.qk.unity

import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.qk.unity.example.UnityHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game's jobs through the Unity proxy, driven as the host example drives it. */
@RunWith(RobolectricTestRunner::class)
class ProxyJobsTest {
    private val host = UnityHost()

    @After
    fun close() = host.close()

    private fun initAndOpenLogin() {
        host.call("setUnityGameObjectName Game")
        host.call("doInit")
        assertNotNull(host.waitFor("onInitSuccess"))
        host.openLogin()
    }

    private fun loginMessage(): JSONObject = JSONObject(host.waitFor("onLoginSuccess")!![2])

    private fun register(email: String, password: String): JSONObject {
        host.tap("tv_register")
        host.type("et_email", email)
        host.type("et_password", password)
        host.tap("btn_submit")
        return loginMessage()
    }

    @Test
    fun initReportsSuccessToTheGame() {
        host.call("setUnityGameObjectName Game")
        host.call("doInit")
        // The init success payload is an empty JSON object.
        assertEquals("{}", host.waitFor("onInitSuccess")!![2])
    }

    @Test
    fun initFailsWhenTheServerCannotBeReached() {
        // Nothing listens on port 1 of the loopback, so init fails. The game object name is set
        // only after doInit, and the failure still reaches the game.
        host.call("setBaseUrl http://127.0.0.1:1")
        host.call("doInit")
        host.call("setUnityGameObjectName Game")
        assertNotNull(host.waitFor("onInitFailed"))
        assertNull(host.sent.firstOrNull { it[1] == "onInitSuccess" })
    }

    @Test
    fun registerThenLogInByEmailAndRefuseAWrongPassword() {
        initAndOpenLogin()
        val registered = register("player@example.com", "secret123")
        assertEquals("player@example.com", registered.getString("userName"))
        host.call("requestLogout")
        host.sent.clear()

        host.call("requestLogin")
        host.type("et_email", "player@example.com")
        host.type("et_password", "wrong-one")
        host.tap("btn_login")
        // 1.6 s is left for the refusal; no login may appear in it.
        host.pause(1600)
        assertNull(host.sent.firstOrNull { it[1] == "onLoginSuccess" })

        host.type("et_password", "secret123")
        host.tap("btn_login")
        val login = loginMessage()
        assertEquals(registered.getString("userId"), login.getString("userId"))
        // Email login reports openType "13"; a guest login reports "1".
        assertEquals("13", login.getString("openType"))
        assertTrue(login.getString("userToken").isNotEmpty())
    }

    @Test
    fun guestLogInGivesAGuestAccount() {
        initAndOpenLogin()
        host.tap("ll_guest_login_new")
        val login = loginMessage()
        assertTrue(login.getBoolean("isGuest"))
        assertEquals("1", login.getString("openType"))
        assertEquals(login.getString("userId"), host.call("getUserId_2"))
    }

    @Test
    fun autoLogInWithTheStoredToken() {
        initAndOpenLogin()
        val first = register("auto@example.com", "secret123")
        host.sent.clear()
        // The stored token logs in again without any typing, with the same token.
        host.call("requestLogin")
        val again = loginMessage()
        assertEquals(first.getString("userId"), again.getString("userId"))
        assertEquals(first.getString("userToken"), again.getString("userToken"))
    }

    @Test
    fun autoLogInLeftInItsLastHalfSecondGoesBackToTheLoginScreen() {
        initAndOpenLogin()
        register("late@example.com", "secret123")
        host.sent.clear()
        host.call("requestLogin")
        // The countdown's ticks one at a time, until half a second is left (its button no longer taps).
        val cancel = host.view("qg_btn_login_cancel_auto")
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        // Capped at 10 s so a countdown that never disables its button cannot hang the test.
        while (cancel.isClickable && System.currentTimeMillis() < end) {
            // One main-thread task at a time, so the loop stops at the tick that disables the
            // button.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        // The player leaves the game then and comes back.
        val device = InstrumentationRegistry.getInstrumentation()
        // Leaving and coming back then must not finish the auto login.
        device.callActivityOnPause(host.top)
        device.callActivityOnResume(host.top)
        host.pause(1600)
        assertNull(host.sent.firstOrNull { it[1] == "onLoginSuccess" })
        assertTrue(host.screen().contains("btn_login"))
    }

    @Test
    fun logOutEndsTheSession() {
        initAndOpenLogin()
        register("leave@example.com", "secret123")
        host.call("requestLogout")
        assertEquals("success", host.waitFor("onLogoutSuccess")!![2])
        assertEquals("", host.call("getUserId_2"))
    }
}
