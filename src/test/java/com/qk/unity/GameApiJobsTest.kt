package com.qk.unity

import android.app.AlarmManager
import android.app.LocaleManager
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.os.LocaleList
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.google.android.gms.games.snapshot.SnapshotMetadata
import com.google.firebase.messaging.RemoteMessage
import com.qk.unity.activity.AvalonWebActivity
import com.qk.unity.example.UnityHost
import com.torrelia.login.PlayGameLoginHelper
import com.torrelia.login.SdkListenerHolder
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SnapshotsManager
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.SavedGameUIListener
import com.torrora.android.sdk.user.activity.UserCenterActivity
import org.json.JSONArray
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The game's other jobs through the Unity proxy: pay, account, float, share, ads, push, analytics. */
@RunWith(RobolectricTestRunner::class)
class GameApiJobsTest {
    /**
     * Manifest meta-data the host app starts with.
     */
    private val host = UnityHost(metaData = mapOf("TD_APP_ID" to "td-app", "TD_SERVER_URL" to "https://td.example.com",
        "HS_App_Id" to "hs-app", "HS_Domain_Name" to "hs.example.com"))
    /**
     * Play product for gem_100: 990000 micros is 0.99 USD, the price pay() sends and the "$0.99"
     * the sku query expects.
     */
    private val gem = """{"productId":"gem_100","type":"inapp","title":"100 gems","description":"A bag of gems",
        "oneTimePurchaseOfferDetails":{"formattedPrice":"$0.99","priceAmountMicros":990000,"priceCurrencyCode":"USD"}}"""

    @After
    fun close() {
        // Resetting billing keeps test products and an approved purchase from reaching the next
        // test.
        host.close()
        BillingClient.resetTestState()
    }

    private fun init() {
        host.call("setUnityGameObjectName Game")
        host.call("doInit")
        assertNotNull(host.waitFor("onInitSuccess"))
    }

    private fun guestLogin(): JSONObject {
        init()
        host.openLogin()
        host.tap("ll_guest_login_new")
        // Each sent message is (object, method, payload); index 2 is the JSON payload.
        return JSONObject(host.waitFor("onLoginSuccess")!![2])
    }

    private fun message(method: String) = JSONObject(host.waitFor(method)!![2])

    /** The code the server answers a request made with this token (40001: not a valid login). */
    private fun serverCode(token: String): Int {
        // Asks the test server directly, outside the SDK, so the answer is the server's own view
        // of the token.
        val conn = URL(host.server.baseUrl + "/v1/auth/getUserInfo").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write("""{"authToken":"$token"}""".toByteArray()) }
        return JSONObject(conn.inputStream.bufferedReader().readText()).getInt("code")
    }

    /**
     * The order id is the second argument; "extra" comes back as extraParam, and gem_100 has to
     * match the test product.
     */
    private fun pay(order: String) = host.call("requestPay Gems $order extra 0.99 gem_100 \"\" USD \"\" r1 5 Hero s1 0")

    @Test
    fun payIsCancelledPaidOrRefusedWhenLoggedOut() {
        guestLogin()
        BillingClient.setTestProducts(listOf(ProductDetails(gem)))
        // No purchase is approved, so Play's flow ends in a cancel; the cancel still carries the
        // QK order number the server gave.
        pay("order-1")
        val cancel = message("onPayCancel")
        assertEquals("order-1", cancel.getString("orderId"))
        assertTrue(cancel.getString("orderNo").startsWith("QK"))

        // Only the next flow succeeds; each pay gets its own order number.
        BillingClient.approveNextPurchase()
        pay("order-2")
        val paid = message("onPaySuccess")
        assertEquals("order-2", paid.getString("orderId"))
        assertTrue(paid.getString("orderNo").startsWith("QK"))
        assertNotEquals(cancel.getString("orderNo"), paid.getString("orderNo"))
        assertEquals("extra", paid.getString("extraParam"))

        host.call("requestLogout")
        // Once logged out, the pay is refused, with the reason in extraParam.
        pay("order-3")
        val failed = message("onPayFailed")
        assertEquals("order-3", failed.getString("orderId"))
        assertEquals("not logged in", failed.getString("extraParam"))
    }

    @Test
    fun userCenterShowsTheUserAndTheReportedRole() {
        val login = guestLogin()
        // The fourth argument, r-77, is the role id the user center shows.
        host.call("requestUpdateRole s1 1 Hero r-77 0 5")
        host.call("requestUserCenter")
        assertTrue(host.top is UserCenterActivity)
        assertEquals(login.getString("userName"), (host.view("tv_nick_name") as TextView).text.toString())
        // A guest's display name contains its user id.
        assertTrue(login.getString("userName").contains(login.getString("userId")))
        assertEquals(View.VISIBLE, host.view("accountCenter_role_id").visibility)
        assertEquals("r-77", (host.view("tv_accountCenter_role_id") as TextView).text.toString())
    }

    @Test
    fun deletingWithoutUiEndsTheSessionAndTheAccount() {
        val token = guestLogin().getString("userToken")
        // 0 while the session is valid; 40001 after the deletion below.
        assertEquals(0, serverCode(token))
        host.call("requestUserTrashNoUI")
        assertEquals("success", host.waitFor("onLogoutSuccess")!![2])
        assertEquals("", host.call("getUserId_2"))
        assertEquals(40001, serverCode(token))
    }

    @Test
    fun deletingWithUiNeedsBothDialogsAndTheTypedWord() {
        // The server's trashTime shows up in the first dialog as "7 days".
        host.server.settings.trashTime = 7
        val token = guestLogin().getString("userToken")
        host.call("requestUserTrash")
        host.tap("hw_btn_destroy_account_yes")
        assertTrue((host.view("tv_content") as TextView).text.contains("7 days"))
        host.tap("hw_btn_destroy_account_yes")
        // The first screen stays (hidden) under the confirm screen, with the same button ids.
        val confirm = (host.view("et_input").parent as View).findViewById<View>(R.id.hw_btn_destroy_account_yes)
        // Any word other than the app's confirm string keeps the button disabled.
        host.type("et_input", "delete")
        assertFalse(confirm.isEnabled)
        host.type("et_input", host.proxy.getString(R.string.hw_account_trash_content_confirm_input))
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        assertEquals("success", host.waitFor("onLogoutSuccess")!![2])
        assertEquals("", host.call("getUserId_2"))
        assertEquals(40001, serverCode(token))
    }

    @Test
    fun floatAppearsOpensTheUserCenterFromItsMenuAndLeavesTheGameWindow() {
        // The float is shown only when the server settings turn it on.
        host.server.settings.showFloat = true
        guestLogin()
        host.call("requestShowFloat")
        // The float is drawn into the game's own window, not into a screen of its own.
        assertNotNull(host.proxy.window.decorView.findViewById(R.id.iv_icon))
        // The half-hidden ball comes back whole on a press; a tap on it within 3 s opens the menu.
        host.press("iv_icon")
        host.tap("iv_icon")
        host.tap("ll_menu1")
        assertTrue(host.top is UserCenterActivity)
        host.back()
        host.call("requestCloseFloat")
        assertNull(host.proxy.window.decorView.findViewById(R.id.iv_icon))
    }

    @Test
    fun shareToFacebookTikTokAndInstagram() {
        init()
        host.call("requestShareUrl https://example.com/game #game")
        assertNotNull(host.waitFor("onShareSuccess"))
        // Cleared so that the wait after the image share needs a new onShareSuccess.
        host.sent.clear()
        host.call("requestShare s1 r1")
        // The Facebook share is checked by its log line only.
        assertTrue(ShadowLog.getLogsForTag("GSSDKImpl").any { it.msg == "facebook share done" })
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val image = Uri.parse("content://com.example.gallery/pictures/7")
        // Robolectric serves a real PNG under the content Uri for the image share to read.
        shadowOf(host.proxy.contentResolver).registerInputStream(image, png.toByteArray().inputStream())
        host.call("requestShareImg $image #game")
        assertNotNull(host.waitFor("onShareSuccess"))
        // TikTok and Instagram get a picture in the app's files from the app's file provider.
        val picture = File(host.proxy.filesDir, "pic.png").apply { writeBytes(png.toByteArray()) }
        host.call("requestShareToTikTok ${picture.path}")
        host.call("requestShareToIns ${picture.path}")
        // host.left holds the intents that left the app, one per target package, in call order.
        assertEquals(listOf("com.ss.android.ugc.trill", "com.instagram.android"), host.left.map { it.`package` })
        for (intent in host.left) {
            val stream = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            // Each shared Uri reads back the file's exact bytes.
            assertEquals(picture.readBytes().toList(), host.proxy.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.toList())
        }
    }

    @Test
    fun bindUserRefusesAnotherIdAndReportsABindFromTheUserCenter() {
        val login = guestLogin()
        // An id other than the logged-in user's is refused at once, with isBindGoogle false.
        host.call("requestBindUser 999999")
        assertFalse(message("onBindFailed").getBoolean("isBindGoogle"))
        host.call("requestBindUser " + login.getString("userId"))
        assertTrue(host.top is UserCenterActivity)
        // A bind made from the user center reports isBindGoogle true.
        host.tap("tv_googleplus_bind")
        assertTrue(message("onBindSuccess").getBoolean("isBindGoogle"))
    }

    @Test
    fun googleSkuQueryAnswersFromTheStoreProducts() {
        init()
        BillingClient.setTestProducts(listOf(ProductDetails(gem)))
        // Unknown ids are dropped from the answer; price is the store's formatted price.
        host.call("requestQueryGoogleSku gem_100,gem_unknown")
        val skus = JSONArray(host.waitFor("onQueryGoogleSkuResult")!![2])
        assertEquals(1, skus.length())
        val sku = JSONObject(skus.getString(0))
        assertEquals("gem_100", sku.getString("productId"))
        assertEquals("$0.99", sku.getString("price"))
    }

    @Test
    fun rewardedAdLoadsAndShows() {
        init()
        val ad = "{\"ad_placement_id\":\"reward_main\"}"
        // Loaded state is per placement id.
        assertEquals(false, host.call("getRewardAdLoaded $ad"))
        host.call("loadRewardAd $ad")
        assertNotNull(host.waitFor("onLoadRewardAdSuccess"))
        assertEquals(true, host.call("getRewardAdLoaded $ad"))
        host.sent.clear()
        host.call("showRewardAd $ad")
        // Showing sends the reward, then the cancel, then a fresh load in that order; the reward
        // amount is 1.
        assertEquals(listOf("onRewardAdSuccess", "onRewardAdCancel", "onLoadRewardAdSuccess"), host.sent.map { it[1] })
        assertEquals(1, JSONObject(host.sent[0][2]).getInt("amount"))
        // With no ad_placement_id the load fails.
        host.call("loadRewardAd {}")
        assertNotNull(host.waitFor("onLoadRewardAdFailed"))
    }

    @Test
    fun savedGamesScreenHandsThePlayersChoiceToTheGame() {
        init()
        // Saved games need the Play Games login first.
        PlayGameLoginHelper.login(host.proxy, null)
        host.settle()
        val choices = ArrayList<String>()
        SnapshotsManager.setSavedGameUIListener(object : SavedGameUIListener {
            override fun onLoadSnapshot(snapshotMetadata: SnapshotMetadata) { choices.add(snapshotMetadata.uniqueName) }
            override fun onCreateNew() { choices.add("new") }
        })
        // With no saves the player's choice is a new game; once slot-1 is written, the second open
        // picks it.
        SnapshotsManager.showSavedGamesUI(host.proxy, "Saves", true, false, 5)
        host.settle()
        SnapshotsManager.writeSnapshot(host.proxy, "slot-1", byteArrayOf(1, 2), null, "Level 3")
        host.settle()
        SnapshotsManager.showSavedGamesUI(host.proxy, "Saves", true, false, 5)
        host.settle()
        assertEquals(listOf("new", "slot-1"), choices)
    }

    @Test
    fun inAppReviewReportsSuccess() {
        init()
        host.call("quickScore")
        assertNotNull(host.waitFor("onQuickScoreSuccess"))
    }

    @Test
    fun localPushIsScheduledShownAndDeleted() {
        init()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Two seconds ahead, in the push's own format with whole seconds.
        fun soon() = format.format(Date(System.currentTimeMillis() + 2000))
        val time = soon()
        fun push(key: String, time: String) = host.proxy.push("""{"push_type":2,"push_topic":"Energy","push_desc":"Your energy is full",
            "push_time":"$time","push_key":"$key","push_small_icon_name":"hw_icon_1_google","push_big_icon_name":"login_logo"}""")
        val store = host.proxy.getSharedPreferences("avalon_push", 0)
        push("k1", time)
        host.settle()
        assertNotNull(host.waitFor("onPushSuccess"))
        val alarm = shadowOf(host.proxy.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // The alarm is set for the parsed push time, so the milliseconds of now are dropped.
        assertEquals(format.parse(time)!!.time, alarm.triggerAtTime)
        assertTrue(store.getString("localpush", "")!!.contains("\"k1\""))

        // The alarm goes off while the player waits.
        host.pause(2100)
        val shown = shadowOf(host.proxy.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Energy"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) })
        // A shown push is removed from the store.
        assertEquals("[]", store.getString("localpush", ""))

        push("k2", soon())
        push("k3", soon())
        // delete_type 1 removes the one key given; delete_type 0 removes all.
        host.proxy.pushDelete("""{"delete_type":1,"push_key":"k2"}""")
        host.settle()
        assertFalse(store.getString("localpush", "")!!.contains("\"k2\""))
        assertTrue(store.getString("localpush", "")!!.contains("\"k3\""))
        host.proxy.pushDelete("""{"delete_type":0}""")
        host.settle()
        assertEquals("[]", store.getString("localpush", ""))
    }

    @Test
    fun firebaseMessagesAndTokensReachHelpshiftAndTheGame() {
        init()
        val game = ArrayList<String>()
        SdkListenerHolder.setFirebaseCallback(object : HWFirebaseCallback {
            override fun onGetToken(isSuccess: Boolean, token: String?) = Unit
            override fun onNewToken(token: String?) { game.add("token $token") }
            override fun onMessageReceived(remoteMessage: RemoteMessage?) { game.add("message ${remoteMessage!!.data}") }
        })
        fun helpshift(text: String) = ShadowLog.getLogsForTag("Helpshift").any { it.msg == text }
        host.fcm(mapOf("origin" to "helpshift", "issue_id" to "7"))
        host.fcm(mapOf("reward" to "gems"))
        host.messagingService().onNewToken("token-1")
        // A message whose origin is helpshift goes to Helpshift and no other; other messages go to
        // the game; a new token goes to both.
        assertTrue(helpshift("handlePush {origin=helpshift, issue_id=7}"))
        assertTrue(helpshift("registerPushToken token-1"))
        assertEquals(listOf("message {reward=gems}", "token token-1"), game)
        // Restores the default callback so later tests do not feed this list.
        SdkListenerHolder.setFirebaseCallback(SdkListenerHolder.FirebaseCallback())
    }

    @Test
    fun deviceInfoGivesTheDeviceKeys() {
        init()
        host.call("getDeviceInfo")
        val info = message("onGetDeviceInfo")
        val keys = ("platform idfv idfa android_id country device_model device_name device_brand device_board device_display " +
            "screen_size os_version app_version app_version_code network_type package device_product device_manufacturer " +
            "device_resolution sim_type emulator device_total_memory device_available_memory cpu_type cpu_name cpu_model " +
            "language device_id internal_storage_available_size external_storage_available_size").split(" ").toSet()
        // Exactly these keys: none missing, none extra.
        assertEquals(keys, info.keys().asSequence().toSet())
        assertEquals("android", info.getString("platform"))
        assertEquals(host.proxy.packageName, info.getString("package"))
        assertTrue(info.getString("device_id").isNotEmpty())
    }

    @Test
    fun signInfoIsTheSha1OfTheCertificateTheGameIsInstalledWith() {
        val sha1 = MessageDigest.getInstance("SHA-1").digest(UnityHost.CERTIFICATE)
        // Upper-case hex bytes joined by colons, as in "0A:FF:...".
        assertEquals(sha1.joinToString(":") { "%02X".format(it) }, host.call("getSignInfo"))
    }

    @Test
    fun openUrlShowsTheWebScreen() {
        init()
        val url = host.server.baseUrl + "/page/agreement"
        host.call("openUrl {\"title\":\"Help\",\"url\":\"$url\"}")
        assertTrue(host.top is AvalonWebActivity)
        assertEquals("Help", (host.view("tv_title") as TextView).text.toString())
        // Title and url both come from the JSON argument.
        assertEquals(url, shadowOf(host.view("web_view") as WebView).lastLoadedUrl)
    }

    @Test
    fun lifecycleIsForwardedToTheGame() {
        host.call("setUnityGameObjectName Game")
        val device = InstrumentationRegistry.getInstrumentation()
        device.callActivityOnPause(host.proxy)
        device.callActivityOnStop(host.proxy)
        // Restart and start send nothing; the game sees only pause, stop and resume.
        device.callActivityOnRestart(host.proxy)
        device.callActivityOnStart(host.proxy)
        device.callActivityOnResume(host.proxy)
        host.settle()
        assertEquals(listOf("onActivityPause", "onActivityStop", "onActivityResume"), host.sent.map { it[1] })
    }

    @Test
    fun gettersAnswerFromTheInitDataAndAppsFlyer() {
        init()
        val country = JSONObject(host.call("requestCountryInfo") as String)
        // Country and request IP come from the init reply of the local test server.
        assertEquals("US", country.getString("countryCode"))
        assertEquals("127.0.0.1", country.getString("requestIp"))
        val afId = host.call("requestAppsFlyerId") as String
        assertTrue(afId.isNotEmpty())
        // The id is the same on every call.
        assertEquals(afId, host.call("requestAppsFlyerId"))
    }

    @Test
    fun defaultLanguageBecomesTheAppLanguage() {
        host.call("setDefaultLanguage ko")
        // The tag is applied as the app's per-app locale.
        assertEquals(LocaleList.forLanguageTags("ko"), host.proxy.getSystemService(LocaleManager::class.java).applicationLocales)
    }

    @Test
    fun analyticsEventsReachTheirSdks() {
        // The init reply carries this Adjust config.
        host.server.settings.evtTool = """{"adjust":{"appToken":"abcdef123456","environment":"sandbox"}}"""
        init()
        fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }
        // The init reply's Adjust config starts Adjust, which then takes the game's events.
        host.call("requestAdjustEvent abc123")
        assertFalse(logged("Adjust", "not initialized"))
        host.call("requestFacebookEvent level_up 2.0 {\"level\":\"3\"}")
        assertTrue(logged("FacebookAppEvents", "logEvent level_up valueToSum=2.0"))
        host.call("requestFacebookPurchase 0.99 USD {}")
        assertTrue(logged("FacebookAppEvents", "logPurchase 0.99 USD"))
        host.call("requestAppsFlyerEvent af_level_achieved {\"af_level\":3}")
        assertTrue(logged("AppsFlyer", "logEvent af_level_achieved {af_level=3}"))
        host.call("requestTDLogin player-1")
        host.call("requestTDTrack level_up {\"level\":3}")
        // The event carries the account from requestTDLogin and empty super properties.
        assertTrue(logged("ThinkingData", "track level_up {\"level\":3} super={} account=player-1"))
        host.call("requestFirebaseEvent stage_clear {\"stage\":\"2\"}")
        assertTrue(logged("GSFirebaseManager", "logEvent stage_clear"))
        host.call("requestTapDBRegisterStaticProperties {\"server\":\"s1\"}")
        host.call("requestTapDBTrackEvent stage_clear {\"stage\":2}")
        // Registered static properties go with every TapDB event until they are cleared.
        assertTrue(logged("TapDB", "trackEvent stage_clear {\"stage\":2} static={\"server\":\"s1\"}"))
        host.call("requestTapDBClearStaticProperties")
        host.call("requestTapDBTrackEvent boss {}")
        assertTrue(logged("TapDB", "trackEvent boss {} static={}"))
    }
}
