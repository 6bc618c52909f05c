package com.torrora.android.sdk

import android.app.AlertDialog
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.qk.unity.QuickUnityPlayerProxyActivity
import com.qk.unity.example.UnityHost
import com.torrora.android.sdk.activity.AgreementActivity
import com.torrora.android.sdk.activity.CheckActivity
import com.torrora.android.sdk.activity.DMAOptionActivity
import com.torrora.android.sdk.activity.NoticeActivity
import com.torrora.android.sdk.dma.OptionListAdapter
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import com.torrora.android.sdk.user.BindEmailActivity
import com.torrora.android.sdk.user.activity.ChangePwdActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity
import com.torrora.backend.BackendServer
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.DataItem
import com.torrelia.login.MetaDataReader
import com.torrelia.login.SdkConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

/** The account screens' jobs (login screen, user center and the screens they open), through the proxy. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Every test calls start() first. close() depends on that.
     */
    private lateinit var host: UnityHost

    @After
    fun close() {
        // The SDK keeps its session in singletons: the next test starts logged out.
        host.call("requestLogout")
        host.close()
    }

    /** Starts the game, with more of its [metaData], against a server with [settings] and inits the SDK. */
    private fun start(settings: BackendServer.Settings = BackendServer.Settings(), metaData: Map<String, String> = emptyMap()) {
        host = UnityHost(settings = settings, metaData = metaData)
        host.call("setUnityGameObjectName Game")
        host.call("doInit")
        assertNotNull(host.waitFor("onInitSuccess"))
    }

    /** Opens the login screen, accepting the terms when they are asked for. */
    private fun openLogin() {
        host.openLogin()
    }

    /** The login result sent to the game (the messages so far are then cleared). */
    private fun login(): JSONObject = JSONObject(host.waitFor("onLoginSuccess")!![2]).also { host.sent.clear() }

    /** Logs in on the login screen; gives the login result, or null when refused. */
    private fun logInWithEmail(email: String, password: String): JSONObject? {
        host.sent.clear()
        host.type("et_email", email)
        host.type("et_password", password)
        host.tap("btn_login")
        // A refusal sends nothing to wait for, so the result is read after a fixed pause.
        host.pause(1600)
        // Messages were cleared first, so an earlier success cannot count here.
        return host.sent.lastOrNull { it[1] == "onLoginSuccess" }?.let { JSONObject(it[2]) }
    }

    private fun register(email: String, password: String): JSONObject {
        openLogin()
        host.tap("tv_register")
        host.type("et_email", email)
        host.type("et_password", password)
        host.tap("btn_submit")
        return login()
    }

    /** A guest logs in and the game opens the user center to bind it; gives the guest's uid. */
    private fun guestInUserCenter(): String {
        openLogin()
        host.tap("ll_guest_login_new")
        val uid = login().getString("userId")
        // Asking to bind the user opens the user center over the game.
        host.call("requestBindUser $uid")
        return uid
    }

    /** Runs [block] with the game's manifest switch [name] on (the SDK keeps its first read of the meta-data). */
    private fun withFeature(name: String, block: () -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        // This edits the meta-data the package manager hands out, so the SDK's next read sees the
        // switch.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = (info.metaData ?: Bundle()).apply { putBoolean(name, true) }
        // MetaDataReader caches the meta-data in a static field. Nulling it forces a reread, and
        // the finally nulls it again so later reads rebuild it.
        val cache = MetaDataReader::class.java.getDeclaredField("metaData").apply { isAccessible = true }
        cache.set(null, null)
        try {
            block()
        } finally {
            cache.set(null, null)
        }
    }

    private fun text(id: String) = (host.view(id) as TextView).text.toString()

    private fun bindInfo(): JSONObject = JSONObject(host.waitFor("onBindSuccess")!![2]).also { host.sent.clear() }

    @Test
    fun forgotPasswordResetsItWithTheEmailedCode() {
        start()
        val uid = register("forgot@example.com", "secret123").getString("userId")
        host.call("requestLogout")
        openLogin()
        host.tap("tv_forgot")
        host.type("et_email", "forgot@example.com")
        host.tap("tv_submit")
        // Submit takes a code and a password of 6 or more, whichever is typed last.
        host.type("et_password", "newpass456")
        host.type("et_code", "1234")
        assertFalse(host.view("tv_submit").isClickable)
        // The test server hands back the last code it sent to this address.
        host.type("et_code", host.server.lastCode("forgot@example.com", 4))
        host.type("et_password", "newpass456")
        host.tap("tv_submit")
        assertEquals(uid, login().getString("userId"))
        host.call("requestLogout")
        openLogin()
        // The old password is refused after the reset, and the new one is accepted.
        assertNull(logInWithEmail("forgot@example.com", "secret123"))
        assertNotNull(logInWithEmail("forgot@example.com", "newpass456"))
    }

    @Test
    fun googleAndFacebookLogInWithoutTheLoginScreen() {
        start()
        host.call("requestGoogleLogin")
        val google = login()
        assertEquals("8", google.getString("openType"))
        assertFalse(google.getBoolean("isGuest"))
        host.call("requestLogout")

        host.call("requestFacebookLogin")
        val facebook = login()
        assertEquals("6", facebook.getString("openType"))
        assertNotEquals(google.getString("userId"), facebook.getString("userId"))
        // The next Facebook login reuses the stored token.
        host.call("requestFacebookLogin")
        // The same userToken coming back shows no new Facebook sign-in took place.
        assertEquals(facebook.getString("userToken"), login().getString("userToken"))
    }

    @Test
    fun freeLogInIsAGuestThatComesBack() {
        start()
        host.call("requestFreeLogin")
        val guest = login()
        assertTrue(guest.getBoolean("isGuest"))
        assertEquals("1", guest.getString("openType"))
        host.call("requestFreeLogin")
        // The same userId shows the device's guest account is reused.
        assertEquals(guest.getString("userId"), login().getString("userId"))
    }

    @Test
    fun freeLogInTellsTheGameWhenTheServerCannotBeReached() {
        start()
        // This points the SDK at a port the test server is not on.
        host.call("setBaseUrl http://127.0.0.1:9")
        host.call("requestFreeLogin")
        assertEquals(3, JSONObject(host.waitFor("onLoginFailed")!![2]).getInt("stateCode"))
        // A failed free login leaves no SDK screen over the game.
        assertTrue(host.top is QuickUnityPlayerProxyActivity)
    }

    @Test
    fun lineTikTokAndTelegramButtonsLogInThroughTheirScreens() {
        // These types are added so that their buttons show on the login screen.
        start(BackendServer.Settings().apply { loginTypes.addAll(listOf("11", "27", "32")) })
        openLogin()
        host.tap("bottom_login_line")
        val line = login()
        assertEquals("11", line.getString("openType"))
        assertEquals("LINE user", line.getString("userName"))
        host.call("requestLogout")
        // TikTok's screen answers through a redirect to itself; its result still reaches the login screen.
        openLogin()
        host.tap("bottom_login_tiktok")
        assertEquals("27", login().getString("openType"))
        host.call("requestLogout")
        // Telegram's page calls the web view's JavaScript interface with the player's account.
        openLogin()
        host.tap("bottom_login_telegram")
        host.js("JObject.callAndroidFunction", """{"action":"telegramOauth","params":{"userId":"777001","firstName":"Tele"}}""")
        val telegram = login()
        assertEquals("32", telegram.getString("openType"))
        assertEquals("Tele", telegram.getString("userName"))
    }

    @Test
    fun consentFormShowsInTheGamesTestMode() {
        start(metaData = mapOf("UMP_Test" to "true"))
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(form.isShowing)
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // settle() lets the consent callback run after the form is accepted.
        host.settle()
        assertFalse(form.isShowing)
        assertTrue(ShadowLog.getLogsForTag("GSUMPImpl").any { it.msg.startsWith("Consent gathering process is complete") })
    }

    @Test
    fun guestBindsAnEmailAndBecomesAnEmailAccount() {
        start()
        val uid = guestInUserCenter()
        host.tap("tv_email_bind")
        host.type("et_email", "b@example.com")
        host.tap("btn_send_code")
        host.type("et_password", "secret123")
        // A wrong code keeps the bind screen open, as the assert below shows.
        host.type("et_code", "000000")
        host.tap("btn_submit")
        assertTrue(host.top is BindEmailActivity)

        host.type("et_code", host.server.lastCode("b@example.com", 2))
        host.pause(1600)
        host.tap("btn_submit")
        assertTrue(bindInfo().getBoolean("isBindEmail"))
        assertEquals("Email ( b@example.com )", text("tv_email"))
        host.call("requestLogout")
        openLogin()
        // The bound email now logs into the same uid, and no longer as a guest.
        val login = logInWithEmail("b@example.com", "secret123")!!
        assertEquals(uid, login.getString("userId"))
        assertFalse(login.getBoolean("isGuest"))
    }

    @Test
    fun changePasswordRefusesTheOldOneAfterwards() {
        start()
        register("change@example.com", "secret123")
        host.call("requestUserCenter")
        // On an email account this row opens the change-password screen.
        host.tap("tv_email_bind")
        host.type("et_old_pw", "wrong-one")
        host.type("et_new_pw", "newpass456")
        host.tap("bt_submit")
        // A wrong old password keeps the change-password screen open.
        assertTrue(host.top is ChangePwdActivity)

        host.type("et_old_pw", "secret123")
        host.tap("bt_submit")
        // The saved token is stale now: the SDK logs out.
        assertNotNull(host.waitFor("onLogoutSuccess"))
        openLogin()
        assertNull(logInWithEmail("change@example.com", "secret123"))
        assertNotNull(logInWithEmail("change@example.com", "newpass456"))
    }

    @Test
    fun changeTheBoundEmailInTwoSteps() = withFeature("ChangeBindEmail") {
        start()
        val uid = register("old@example.com", "secret123").getString("userId")
        host.call("requestUserCenter")
        host.tap("tv_email_bind")
        // Step one sends a code to the old email. A wrong code stays on that step.
        host.tap("btn_send_code")
        host.type("et_code", "000000")
        host.tap("btn_submit")
        assertEquals("old@example.com", text("tv_old_phone"))

        host.type("et_code", host.server.lastCode("old@example.com", 3))
        host.pause(1600)
        host.tap("btn_submit")
        // Step two sets the new email, using a code sent to it.
        host.type("et_email", "new@example.com")
        host.tap("btn_send_code")
        host.type("et_code", host.server.lastCode("new@example.com", 2))
        host.tap("btn_submit")
        assertEquals("Email ( new@example.com )", text("tv_email"))
        host.call("requestLogout")
        openLogin()
        // The password is unchanged, and the new email logs into the same uid.
        assertEquals(uid, logInWithEmail("new@example.com", "secret123")!!.getString("userId"))
    }

    @Test
    fun bindAndUnbindFacebookFromItsRow() {
        start()
        guestInUserCenter()
        host.tap("tv_facebook_bind")
        assertTrue(bindInfo().getBoolean("isBindFacebook"))
        assertEquals("Unbind", text("tv_facebook_bind"))

        host.tap("tv_facebook_bind")
        // The right button cancels: the account stays bound and nothing is sent to the game.
        host.tap("dialog_right_btn")
        assertEquals("Unbind", text("tv_facebook_bind"))
        assertNull(host.sent.firstOrNull { it[1] == "onBindSuccess" })

        host.tap("tv_facebook_bind")
        // The left button confirms, and the unbind result is sent to the game.
        host.tap("dialog_left_btn")
        assertFalse(bindInfo().getBoolean("isBindFacebook"))
        assertEquals("Bind", text("tv_facebook_bind"))
    }

    @Test
    fun facebookAccountOfAnotherUserIsNotBound() {
        start()
        // This device's Facebook account already has its own user.
        host.call("requestFacebookLogin")
        login()
        host.call("requestLogout")
        guestInUserCenter()
        host.tap("tv_facebook_bind")
        host.tap("dialog_left_btn")
        // The Facebook account already belongs to another user, so the bind fails and the row
        // still offers Bind.
        assertFalse(JSONObject(host.waitFor("onBindFailed")!![2]).getBoolean("isBindFacebook"))
        assertEquals("Bind", text("tv_facebook_bind"))
    }

    @Test
    fun switchAccountFromTheUserCenter() {
        // This flag is global, so the finally turns it off again for the other tests.
        SdkConfig.instance.switchAccountEnabled = true
        try {
            start()
            val uid = register("first@example.com", "secret123").getString("userId")
            host.call("requestUserCenter")
            host.tap("tv_logoutAccount")
            host.type("et_email", "first@example.com")
            host.type("et_password", "secret123")
            host.tap("btn_login")
            // The same account again is no switch.
            assertTrue(host.top is SwitchAccountActivity)
            // The game still sees the first account's uid.
            assertEquals(uid, host.call("getUserId_2"))

            host.tap("bottom_login_guest")
            // A guest login counts as a switch: the screen closes and the uid changes.
            assertFalse(host.top is SwitchAccountActivity)
            assertNotEquals(uid, host.call("getUserId_2"))
        } finally {
            SdkConfig.instance.switchAccountEnabled = false
        }
    }

    @Test
    fun newAccountNeedsAValidInviteCode() {
        start(BackendServer.Settings().apply { inviteCodes.add("WELCOME1") })
        openLogin()
        host.tap("ll_guest_login_new")
        // A wrong invite code logs nobody in and keeps the login screen open.
        host.type("et_code", "WRONG1")
        host.tap("tv_submit")
        assertNull(host.sent.firstOrNull { it[1] == "onLoginSuccess" })
        assertTrue(host.top is HWLoginActivity)

        host.type("et_code", "WELCOME1")
        host.tap("tv_submit")
        assertTrue(login().getBoolean("isGuest"))
    }

    @Test
    fun newerVersionAsksForAnUpdate() {
        // The server reports version 2.0 (number 2), which opens the update screen on init.
        start(BackendServer.Settings().apply { versionName = "2.0"; versionNo = 2 })
        assertTrue(host.top is CheckActivity)
        assertTrue(text("tv_new").endsWith("2.0"))
        host.tap("btn_later")
        assertTrue(host.top is QuickUnityPlayerProxyActivity)

        // A forced update cannot be left: back stays, later ends the app.
        host.server.settings.forceUpdate = true
        host.call("doInit")
        // Back does not leave a forced update, and the app is not ended by it.
        host.back()
        assertTrue(host.top is CheckActivity)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        host.tap("btn_later")
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun dmaChoiceFromTheUserCenterIsKept() {
        // An EU country makes the user center offer the DMA choice.
        start(BackendServer.Settings().apply { countryCode = "DE" })
        guestInUserCenter()
        host.tap("ll_dma")
        host.tap("cb_option_ad")
        host.tap("btn_continue")
        host.tap("ll_dma")
        // The unticked ad option stays unticked after reopening, and the other option stays
        // ticked.
        assertFalse((host.view("cb_option_ad") as CheckBox).isChecked)
        assertTrue((host.view("cb_option_user_data") as CheckBox).isChecked)
    }

    @Test
    fun comoConsentChoiceFromTheUserCenterIsKept() {
        // The Como form replaces the DMA screen here. Both flags are put back in the finally.
        SdkConfig.instance.showDma = false
        SdkConfig.instance.showComoDma = true
        try {
            start(BackendServer.Settings().apply { countryCode = "DE"; comoBanner = true })
            guestInUserCenter()
            host.tap("ll_dma")
            // The option starts ticked.
            assertTrue((host.view("cb_option") as CheckBox).isChecked)
            host.tap("btn_1")
            host.tap("btn_3")
            assertTrue(host.top is UserCenterActivity)
            // Stored under SDK_DMA_OPTION/firebase, where the screen reads the choice back when it opens.
            assertEquals(0, AgreementPrefs.getInt(SDKImpl.getInstance().context, "SDK_DMA_OPTION", "firebase", 1))
        } finally {
            SdkConfig.instance.showDma = true
            SdkConfig.instance.showComoDma = false
        }
    }

    @Test
    fun consentRowReusedForAnotherItemShowsItFolded() {
        start()
        val rows = OptionListAdapter(host.proxy, arrayListOf(DataItem(1, "Measurement", "", "1. Firebase"), DataItem(2, "Ads", "", "2. AdMob")))
        val row = rows.getView(0, null, null)
        row.findViewById<View>(R.id.iv_more).performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_desc2).visibility)
        // A row view reused for another item must come back folded, even though it was unfolded
        // before.
        assertEquals(View.GONE, rows.getView(1, row, null).findViewById<View>(R.id.tv_desc2).visibility)
    }

    @Test
    fun dmaConsentIsAskedOnceAfterInitInTheEu() {
        start()
        assertTrue(host.top is QuickUnityPlayerProxyActivity)
        // Only the country changes after the first init. The next init asks for DMA consent, and
        // the one after does not ask again.
        host.server.settings.countryCode = "DE"
        host.call("doInit")
        assertTrue(host.top is DMAOptionActivity)
        host.tap("btn_continue")
        host.call("doInit")
        assertTrue(host.top is QuickUnityPlayerProxyActivity)
    }

    @Test
    fun serverNoticesShowAfterInit() {
        start(BackendServer.Settings().apply { showNotices = true })
        assertTrue(host.top is QuickUnityPlayerProxyActivity)
        // A notice added after the first init shows on the next init.
        host.server.settings.notices["Maintenance"] = "<p>Back at noon.</p>"
        host.call("doInit")
        assertTrue(host.top is NoticeActivity)
        assertEquals("Maintenance", ((host.view("ll_type") as ViewGroup).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun termsMustBeTickedAndDecliningEndsTheApp() {
        start()
        host.call("requestLogin")
        // Confirming without ticking the terms keeps the agreement screen open.
        host.tap("btn_confirm")
        assertTrue(host.top is AgreementActivity)

        // Declining ends the app, and the game gets neither a login success nor a login failure.
        host.tap("btn_cancel")
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(host.top is QuickUnityPlayerProxyActivity)
        assertNull(host.sent.firstOrNull { it[1] == "onLoginSuccess" || it[1] == "onLoginFailed" })
    }
}
