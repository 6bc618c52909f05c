package com.torrelia.login

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.qk.unity.example.UnityHost
import com.torrora.android.sdk.LoginWayManager
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.innerbean.LastLoginInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The session the SDK keeps: login types from init, the stored login reply, the login history, the login trace. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    /**
     * One host is shared by every init() call within a test, so repeated inits hit the same server
     * and SDK.
     */
    private var host: UnityHost? = null

    @Before
    fun resetSwitches() {
        ConfigFlags.INSTANCE.guestLogin = null
        ConfigFlags.INSTANCE.googleLogin = null
        ConfigFlags.INSTANCE.facebookLogin = null
        ConfigFlags.INSTANCE.lineLogin = null
        ConfigFlags.INSTANCE.twitterLogin = null
        ConfigFlags.INSTANCE.emailLogin = null
        SdkConfig.getInstance().googleLoginEnabled = true
    }

    @After
    fun tearDown() {
        host?.close()
        resetSwitches()
        UserDataManager.clearSession()
        LastLoginManager.clearLoginInfo()
    }

    private fun init(vararg loginTypes: String): UnityHost {
        // The host is made and named only once. Later inits reuse it.
        val h = host ?: UnityHost().also { host = it; it.call("setUnityGameObjectName Game") }
        h.server.settings.loginTypes = loginTypes.toMutableList()
        // Clearing here makes waitFor find this init's onInitSuccess, not one left from an earlier
        // init.
        h.sent.clear()
        h.call("doInit")
        assertNotNull(h.waitFor("onInitSuccess"))
        return h
    }

    private fun attachSdk() = SDKImpl.getInstance().onCreate(Robolectric.buildActivity(Activity::class.java).setup().get())

    private fun login(name: String, token: String, openType: String) = UserDataManager.parseLoginData(
        """{"authToken":"$token","userData":{"uid":"u-$name","username":"$name","openType":"13"}}""", openType)

    @Test
    fun loginTypesKeepWhatTheAppCanOfferWithEmailLastAndTheGamesOverridesWin() {
        init("13", "33", "1", "8", "6", "9", "21")
        // No Epic SDK in the app: "33" goes; email moves to the end.
        assertEquals(listOf("1", "8", "6", "9", "21", "13"), UserDataManager.initData.loginTypes)
        assertTrue(InitData.showEmailLogin && InitData.showGuestLogin && InitData.showGoogleLogin && InitData.showFBLogin)
        assertTrue(InitData.showNaverLogin && InitData.showTapTapLogin)
        assertFalse(InitData.showEpicLogin)

        // These are the game's overrides: Google is switched off in config, email and Facebook are
        // hidden, and guest and LINE are forced on.
        SdkConfig.getInstance().googleLoginEnabled = false
        LoginWayManager.hideEmailLogin()
        LoginWayManager.hideFacebookLogin()
        LoginWayManager.showGuestLogin()
        LoginWayManager.showLineLogin()
        init("13", "8", "6")
        // Of the three types the server offers, only "13" stays in the list. showEmailLogin is
        // still false, because the show flags carry the hide.
        assertEquals(listOf("13"), UserDataManager.initData.loginTypes)
        assertFalse(InitData.showEmailLogin || InitData.showGoogleLogin || InitData.showFBLogin)
        assertTrue(InitData.showGuestLogin && InitData.showLineLogin)
    }

    @Test
    fun notificationPermissionIsAskedAtTheFirstInitOnly() {
        val app = RuntimeEnvironment.getApplication()
        init("1")
        // A second request would flip the permission back to granted here. Seeing it still denied
        // shows the second init did not ask.
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS))
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        init("1")
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS))
    }

    @Test
    fun loginReplyBecomesTheSessionAndABindReplyReplacesItsBinds() {
        attachSdk()
        assertTrue(UserDataManager.parseLoginData(
            """{"authToken":"t1","userData":{"uid":"42","username":"p@x.y","openType":"0","mobile":"",
              "bindInfo":{"bindFB":{"isBind":1,"otherAccountName":"Fb Name"},"bd94hi":{"isBind":1,"otherAccountName":"h"}}}}""", "6"))
        assertTrue(UserDataManager.isLoggedIn())
        assertEquals("13", UserDataManager.toQGUserData()!!.openType)
        var bind = UserDataManager.toUserBindInfo()
        assertTrue(bind.isBindFacebook && bind.isBind94Hi)
        assertEquals("Fb Name", bind.fbAccountName)
        assertFalse(bind.isBindGoogle || bind.isBindPhone)

        // A bind reply replaces the whole bind info.
        UserDataManager.parseBindData("""{"bindGoogle":{"isBind":1,"otherAccountName":"G"}}""")
        bind = UserDataManager.toUserBindInfo()
        assertTrue(bind.isBindGoogle)
        assertFalse(bind.isBindFacebook)

        // An unreadable reply keeps the session.
        assertFalse(UserDataManager.parseLoginData("{not json", "13"))
        assertEquals("42", UserDataManager.userData!!.uid)

        // A non-empty mobile counts as a phone bind. The open type follows the "1" passed in.
        assertTrue(UserDataManager.parseLoginData("""{"authToken":"t2","userData":{"uid":"43","isGuest":1,"mobile":"555"}}""", "1"))
        assertEquals("1", UserDataManager.toQGUserData()!!.openType)
        assertTrue(UserDataManager.toUserBindInfo().isBindPhone)

        assertTrue(UserDataManager.parseUserCenterData("""{"nickName":"N","isBindPhone":1,"currency":"USD","amount":"9.90"}"""))
        assertFalse(UserDataManager.parseUserCenterData("{bad"))
        // A null reply is accepted, and "{bad" is refused. Neither one replaces the stored data,
        // so the balance stays "9.90".
        assertTrue(UserDataManager.parseUserCenterData(null))
        assertEquals("9.90", UserDataManager.userCenterData!!.amountBalance)

        // After the session ends, neither the user nor a late bind reply remains.
        UserDataManager.clearSession()
        assertFalse(UserDataManager.isLoggedIn())
        assertNull(UserDataManager.toQGUserData())
        UserDataManager.parseBindData("""{"bindGoogle":{"isBind":1}}""")
        assertFalse(UserDataManager.toUserBindInfo().isBindGoogle)
    }

    @Test
    fun historyKeepsTheTenLatestNamesOnceAndARemovedLastLoginLosesItsToken() {
        attachSdk()
        val info = LastLoginManager.getLastLoginInfo()
        // Eleven logins are one more than the cap of ten. The oldest, h0, drops out, and the
        // newest comes first.
        for (i in 0..10) {
            login("h$i@x.y", "t$i", if (i == 10) "6" else "13")
            assertTrue(info.historyAccount.size <= 10)
        }
        assertEquals((10 downTo 1).map { "h$it@x.y" }, info.historyAccount)
        assertEquals("6", info.lastOpenType)

        // A token login (no open type) keeps the last open type and moves the name to the front.
        login("h5@x.y", "t5b", "")
        assertEquals(listOf("h5@x.y", "h10@x.y", "h9@x.y"), info.historyAccount.take(3))
        // A name used again is moved, not duplicated, so the size stays at ten.
        assertEquals(10, info.historyAccount.size)
        assertTrue(info.authLogin)
        assertEquals("6", info.lastOpenType)
        assertEquals("t5b", info.lastAuthToken)
        // What the next start restores is what is kept now.
        val saved = AgreementPrefs.loadLastLoginJson(SDKImpl.getInstance().application)
        // The saved JSON must read back equal to the live info, so every change is persisted as it
        // happens.
        assertEquals(info, Gson().fromJson(saved, LastLoginInfo::class.java))

        // Removing a name other than the last login leaves the saved token alone.
        LastLoginManager.removeAccount("h9@x.y")
        assertEquals("t5b", info.lastAuthToken)
        // Removing the last login's name clears its token to "".
        LastLoginManager.removeAccount("h5@x.y")
        assertEquals("", info.lastAuthToken)
        assertFalse(info.historyAccount.contains("h5@x.y") || info.historyAccount.contains("h9@x.y"))
    }

    @Test
    fun loginStepsReachTheGamesTraceListener() {
        val h = init("1", "13")
        h.openLogin()
        h.type("et_email", "nobody@example.com")
        h.type("et_password", "secret123")
        h.tap("btn_login")
        // The failed email login needs time to finish before the guest button is tapped.
        h.pause(1600)
        h.tap("ll_guest_login_new")
        val uid = JSONObject(h.waitFor("onLoginSuccess")!![2]).getString("userId")
        val trace = h.sent.filter { it[1] == "callLoginTraceEventToGame" }.map { JSONObject(it[2]) }
        val names = trace.map { it.getString("name") }
        val order = listOf("LOGIN_PAGE_CREATE", "EMAIL_LOGIN_START", "EMAIL_LOGIN_END_WITH_FAILED",
            "GUEST_LOGIN_START", "GUEST_LOGIN_END_WITH_SUCCESS")
        // Other events may come between these or repeat. Only their first appearances, in this
        // order, are checked.
        assertEquals(order, names.filter { it in order }.distinct())
        assertEquals("email login failed,This account does not exist",
            trace.first { it.getString("name") == "EMAIL_LOGIN_END_WITH_FAILED" }.getString("msg"))
        // The NEW_USER event carries the new guest's uid as its msg.
        assertEquals(uid, trace.first { it.getString("name") == "NEW_USER" }.getString("msg"))
    }
}
