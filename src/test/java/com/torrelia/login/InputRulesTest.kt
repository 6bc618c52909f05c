package com.torrelia.login

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.qk.unity.example.UnityHost
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** What the login forms let through: the filters on the fields and the checks before a request. */
@RunWith(RobolectricTestRunner::class)
class InputRulesTest {
    /**
     * This is nullable so that tearDown only closes a host that a test actually made.
     */
    private var host: UnityHost? = null

    @After
    fun tearDown() {
        host?.close()
    }

    private fun toast(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun registerFormDropsSpacesAndIdeographsAndChecksEachFieldBeforeSending() {
        val h = UnityHost().also { host = it }
        // With email verification on, the register form also asks for a code in et_code.
        h.server.settings.regMailVerify = true
        h.call("setUnityGameObjectName Game")
        h.call("doInit")
        assertNotNull(h.waitFor("onInitSuccess"))
        h.openLogin()
        h.tap("tv_register")

        h.type("et_email", " new user@example.com")
        // The leading space and the inner space are both dropped as the text is typed.
        assertEquals("newuser@example.com", (h.view("et_email") as TextView).text.toString())
        h.type("et_password", "中ab 中c文d12")
        // Spaces and ideographs are filtered out, and the ASCII letters and digits stay.
        assertEquals("abcd12", (h.view("et_password") as TextView).text.toString())
        h.type("et_password", "a".repeat(25))
        // The password field is capped at 20 characters.
        assertEquals(20, (h.view("et_password") as TextView).text.length)

        h.type("et_email", "newuser@example")
        h.tap("btn_submit")
        assertEquals(string(R.string.gs_common_error_email_invalid), toast())

        h.type("et_email", "newuser@example.com")
        h.type("et_password", "abc12")
        h.tap("btn_submit")
        // Five characters is one too few, so the password check fails before the code is looked
        // at.
        assertEquals(string(R.string.gs_common_error_password_invalid), toast())

        // Six characters pass; the code is checked next.
        h.type("et_password", "abc123")
        // An empty code and a code with a non-digit get different messages.
        h.type("et_code", "")
        h.tap("btn_submit")
        assertEquals(string(R.string.gs_common_error_code_empty), toast())
        h.type("et_code", "12a")
        h.tap("btn_submit")
        assertEquals(string(R.string.gs_common_error_code_invalid), toast())
        // None of these refused submits may reach the game as a login.
        assertNull(h.sent.firstOrNull { it[1] == "onLoginSuccess" })
    }

    @Test
    fun aMessageFromAnotherThreadWithNoScreenStillShows() {
        SDKImpl.getInstance().onCreate(Robolectric.buildActivity(Activity::class.java).setup().get())
        // There is no activity and the call comes from a worker thread, so the toast has to reach
        // the main looper. The idle on the next line runs it.
        thread { ToastUtil.showToast(null, "Saved") }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }
}
