package com.qk.unity.example

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.qk.unity.QuickUnityPlayerProxyActivity
import com.torrora.android.sdk.activity.AgreementActivity
import com.torrora.backend.BackendServer
import com.unity3d.player.UnityPlayer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.FileOutputStream
import java.time.Duration

/**
 * Plays Unity's part, and the device's, for the SDK under Robolectric: starts the backend stand-in,
 * creates QuickUnityPlayerProxyActivity as Unity does, points it at the stand-in, calls its public
 * methods, and runs the screens the SDK starts (results go back to the activity that asked).
 */
class UnityHost(
    productCode: String = "QK100",
    settings: BackendServer.Settings = BackendServer.Settings(),
    /** More of the game's meta-data (name to value), as its manifest would give it. */
    metaData: Map<String, String> = emptyMap()
) {
    /**
     * One opened activity, the activity that started it, and the request code it was started with.
     * A request code of -1 sends no result back. paused records whether pause() was called, so
     * pause and resume are never run twice in a row.
     */
    private class Screen(val controller: ActivityController<out Activity>, val parent: Activity?, val requestCode: Int) {
        var paused = false
    }

    /**
     * Port 0 lets the system pick a free port; baseUrl is read only after start.
     */
    val server = BackendServer(0, settings).apply { start() }
    private val app = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<Screen>()
    /** Every message sent to the game so far, in order, each {object, method, text}. */
    val sent = ArrayList<Array<String>>()
    /** Every intent that would leave the app (another app, the store, a browser), in order. */
    val left = ArrayList<Intent>()
    /**
     * Compared by identity: the latest toast stays the same object until another is shown, so each
     * toast is printed once.
     */
    private var lastToast: android.widget.Toast? = null
    /**
     * Notifications already printed, so each one is printed once.
     */
    private val notified = HashSet<Notification>()
    val proxy: QuickUnityPlayerProxyActivity

    /**
     * Meta-data, signing and permissions are set before the proxy is created below, so they are
     * there from its first lifecycle call.
     */
    init {
        // The game supplies its product code as meta-data; the proxy drops the first two characters.
        val pkg = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val info = pkg.applicationInfo!!
        info.metaData = (info.metaData ?: android.os.Bundle()).apply {
            putString("QKproductCode", productCode)
            // The game's entries come after QKproductCode, so a QKproductCode among them wins over
            // the parameter.
            metaData.forEach { (name, value) -> putString(name, value) }
        }
        // A device installs the game signed: here with the example's own certificate.
        pkg.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(CERTIFICATE))) }
        // A device grants the manifest's install-time permissions when the game is installed.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        // setup() takes the activity through create, start and resume, as Unity's launch would.
        val controller = Robolectric.buildActivity(QuickUnityPlayerProxyActivity::class.java).setup()
        // The proxy is the bottom screen: it has no parent, and step() never closes it.
        screens.add(Screen(controller, null, -1))
        proxy = controller.get()
        // The URL is set before settle(), so whatever the start-up posted runs against this
        // server.
        proxy.setBaseUrl(server.baseUrl)
        settle()
    }

    /**
     * Calls a public method of the proxy, as Unity does: `name arg1 arg2 ...` ("..." keeps spaces). When the proxy
     * has no such method with as many parameters as the line has arguments, the last parameter takes the rest of the
     * line as it stands (a JSON argument with spaces).
     */
    fun call(line: String): Any? {
        // A word is either a quoted run (without its quotes) or a run of non-space characters. For
        // example, `doX "a b" 3` gives doX, a b, 3.
        val found = Regex("\"([^\"]*)\"|(\\S+)").findAll(line).toList()
        val words = found.map { it.groupValues[1].ifEmpty { it.groupValues[2] } }
        var args = words.drop(1)
        val methods = QuickUnityPlayerProxyActivity::class.java.methods.filter { it.name == words[0] }
        // An exact parameter count wins. Otherwise the method with the most parameters below the
        // argument count is used, and its last parameter takes the raw line from that word on. For
        // example, `track ev {"a": 1}` against track(String, String) gives ev and `{"a": 1}`.
        // found[0] is the name, so found[n] is the word for parameter n.
        val method = methods.firstOrNull { it.parameterCount == args.size }
            ?: methods.filter { it.parameterCount in 1 until args.size }.maxByOrNull { it.parameterCount }
                ?.also { args = args.take(it.parameterCount - 1) + line.substring(found[it.parameterCount].range.first) }
            ?: throw IllegalArgumentException("no public method ${words[0]} with ${args.size} arguments")
        // Only int, double and boolean parameters are converted; any other parameter gets the text
        // as it stands.
        val values = method.parameterTypes.mapIndexed { i, type ->
            when (type) {
                Int::class.javaPrimitiveType -> args[i].toInt()
                Double::class.javaPrimitiveType -> args[i].toDouble()
                Boolean::class.javaPrimitiveType -> args[i].toBoolean()
                else -> args[i]
            }
        }
        val result = method.invoke(proxy, *values.toTypedArray())
        // Runs what the call posted, so its messages and screens show up before the result is
        // returned.
        settle()
        return result
    }

    /** Asks for the login screen as the game does; the player accepts the terms the SDK shows before it. */
    fun openLogin() {
        call("requestLogin")
        // The agreement screen is not always shown; it is answered only when it is on top once the
        // request has settled.
        if (top is AgreementActivity) {
            tap("cb_agree_1")
            tap("cb_agree_2")
            tap("btn_confirm")
        }
    }

    /** Runs the main looper, the screens the SDK starts and finishes, until nothing moves for a while. */
    fun settle(quietMillis: Long = 400, maxMillis: Long = 10000, timers: Boolean = true, alarms: Boolean = false) {
        // A real-time cap: settle() returns by then even if something keeps moving.
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        // Stops after quietMillis with nothing moving, or at the cap.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            // The SDK's timers run on the main looper's clock: let it keep pace with real time.
            val looper = shadowOf(Looper.getMainLooper())
            // Moves the looper's clock on 20 ms and runs the tasks that fall due.
            looper.idleFor(Duration.ofMillis(20))
            // A timer due within a few seconds (a dialog closing, a countdown) is part of this step.
            val next = looper.nextScheduledTaskTime.toMillis()
            // 0 means nothing is queued. A task due within 3 s counts as movement, so a 3 s
            // countdown runs through to its end.
            val timerSoon = timers && next != 0L && next - SystemClock.uptimeMillis() < 3000
            if (step() || timerSoon || (alarms && ring())) quietSince = System.currentTimeMillis()
            // While a timer is near, there is no real sleep: idleFor alone moves the clock, so a
            // countdown takes far less than its length in wall time.
            if (!timerSoon) Thread.sleep(20)
        }
    }

    /**
     * Lets [millis] of the device's time pass (a player is slower than this host), then settles; as on a device,
     * each alarm that falls due meanwhile goes off.
     */
    fun pause(millis: Long) = settle(millis, millis + 10000, alarms = true)

    /** Sets off the alarms that are due; true if there were any. */
    private fun ring(): Boolean {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val due = alarms.scheduledAlarms.filter {
            // RTC alarms are measured against wall-clock time, the other types against elapsed
            // time since boot.
            it.triggerAtTime <= if (it.type == AlarmManager.RTC || it.type == AlarmManager.RTC_WAKEUP) System.currentTimeMillis() else SystemClock.elapsedRealtime()
        }
        due.forEach { alarms.fireAlarm(it) }
        return due.isNotEmpty()
    }

    /** Waits until the game has been sent [method] and gives that message ({object, method, text}). */
    fun waitFor(method: String, maxMillis: Long = 10000): Array<String>? {
        val end = System.currentTimeMillis() + maxMillis
        while (System.currentTimeMillis() < end) {
            // Short settles, so a message is seen within about half a second of being sent.
            settle(100, 500)
            // Messages sent before this call count too: the newest one with this method is
            // returned.
            sent.lastOrNull { it[1] == method }?.let { return it }
        }
        return null
    }

    /**
     * One pass over everything the SDK may have done. Returns true when something happened.
     */
    private fun step(): Boolean {
        var moved = false
        // Drains the messages UnityPlayer has recorded, keeping their order in sent.
        UnityPlayer.takeMessages().forEach { sent.add(it); println("-> ${it[1]}: ${it[2]}"); moved = true }
        val toast = ShadowToast.getLatestToast()
        // A toast alone does not set moved, so it does not keep settle() running.
        if (toast != null && toast !== lastToast) {
            lastToast = toast
            // Text toasts have their text in the shadow. A toast with its own view falls back to
            // the standard message TextView.
            val text = ShadowToast.getTextOfLatestToast() ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text
            println("(toast) $text")
        }
        for (notification in shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications) {
            // add() is false for a notification printed already.
            if (!notified.add(notification)) continue
            println("(notification) ${notification.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            moved = true
        }
        // Robolectric records each start twice, plainly and with its request code, and gives the newest
        // first: the screens started since the last step open oldest first, as on a device.
        val top = screens.last().controller.get()
        // Every start in this pass gets the screen that was on top at its beginning as its parent.
        // A start with no request code left gets -1 and sends no result.
        val starts = generateSequence {
            shadowOf(app).nextStartedActivity?.let { it to (shadowOf(top).nextStartedActivityForResult?.requestCode ?: -1) }
        }.toList()
        for ((started, requestCode) in starts.asReversed()) {
            open(started, top, requestCode)
            moved = true
        }
        // drop(1) keeps the proxy. The copy is needed because screens is changed inside the loop.
        for (screen in screens.toList().drop(1)) {
            val activity = screen.controller.get()
            if (!activity.isFinishing) continue
            val wasTop = screen === screens.last()
            screens.remove(screen)
            val shadow = shadowOf(activity)
            // A covered screen was paused when it was covered; it is not paused a second time.
            if (!screen.paused) screen.controller.pause()
            // The result goes back with the request code the screen was opened with.
            if (screen.parent != null && screen.requestCode >= 0) {
                // The result is delivered before the screen below resumes, which is the order
                // Android uses.
                shadowOf(screen.parent).callOnActivityResult(screen.requestCode, shadow.resultCode, shadow.resultIntent)
            }
            // As on a device, the screen below comes back to the front when the top one closes.
            val below = screens.last()
            // Only the top screen's close brings the one below back; a screen that finishes while
            // covered leaves the top as it is.
            if (wasTop && below.paused) {
                below.paused = false
                below.controller.resume()
            }
            // Stop and destroy come after the screen below has resumed, as on a device.
            screen.controller.stop().destroy()
            moved = true
        }
        return moved
    }

    private fun open(intent: Intent, parent: Activity?, requestCode: Int) {
        // null when no activity in the app answers the intent.
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val top = screens.last().controller.get()
        when {
            // A permission request opens no screen. The grant comes before the callback, so
            // permission checks made inside the callback already see it.
            intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS && parent != null -> {
                // The player allows what the SDK asks for.
                val permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: emptyArray()
                shadowOf(app).grantPermissions(*permissions)
                parent.onRequestPermissionsResult(requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            info == null -> {
                // No screen of this app answers: a sign-in stand-in's intent carries its own answer,
                // anything else (store, browser, settings) would leave the app.
                println("(outside the app) $intent")
                left.add(intent)
                // The intent that was started comes back as the result data with RESULT_OK, so the
                // extras it carried become the answer.
                if (parent != null && requestCode >= 0) shadowOf(parent).callOnActivityResult(requestCode, Activity.RESULT_OK, intent)
            }
            // The same activity is already on top and the intent asks for single top: it gets
            // onNewIntent instead of a second copy.
            info.activityInfo.name == top.javaClass.name && intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ->
                @Suppress("UNCHECKED_CAST") (screens.last().controller as ActivityController<Activity>).newIntent(intent)
            else -> {
                // The screen on top is paused while the new one covers it.
                screens.last().takeIf { !it.paused }?.let { it.paused = true; it.controller.pause() }
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.activityInfo.name) as Class<Activity>
                // The copy is made explicit with the resolved class; the SDK's intent is left as
                // it was.
                val target = Intent(intent).setClassName(app, info.activityInfo.name)
                screens.add(Screen(Robolectric.buildActivity(type, target).setup(), parent, requestCode))
            }
        }
    }

    /** The activity on top. */
    val top: Activity get() = screens.last().controller.get()

    /** The window on top: the newest showing dialog, else the top activity's. */
    private fun topRoot(): View {
        // The latest dialog may already be dismissed; only a showing one covers the screen.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        return if (dialog != null && dialog.isShowing) dialog.window!!.decorView else screens.last().controller.get().window.decorView
    }

    /** The first view under [v] that the player sees and that [match]es. */
    private fun shown(v: View, match: (View) -> Boolean): View? = if (v.visibility != View.VISIBLE) null else if (match(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), match) } }

    fun view(id: String): View {
        // 0 when the app's resources have no id with this name.
        val res = app.resources.getIdentifier(id, "id", app.packageName)
        require(res != 0) { "no view id $id" }
        // The one the player sees first, where a hidden screen below has the same ids.
        return shown(topRoot()) { it.id == res } ?: topRoot().findViewById(res) ?: screens.last().controller.get().findViewById(res)
            ?: throw IllegalArgumentException("$id is not on the screen")
    }

    fun type(id: String, text: String) { (view(id) as TextView).text = text; settle() }

    fun tap(id: String) {
        val v = view(id)
        // performClick runs the listener even on a disabled view, which a finger could not do.
        require(v.isEnabled) { "$id is disabled" }
        v.performClick()
        settle()
    }

    /**
     * A finger's press on a view (down, then up) that its window sees, as the float watches it;
     * the player's next line follows at once, before a timer due in a few seconds.
     */
    fun press(id: String) {
        val v = view(id)
        // The centre of the view in window coordinates. For example, a view at (100, 200) of 80×40
        // is pressed at (140, 220).
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            // Sent to the root view, so the window's own touch dispatch runs as it does for a real
            // finger.
            v.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // timers is false, so a timer due soon has not run yet when the next line comes.
        settle(timers = false)
    }

    /** The page's part in the web view on screen: calls its JavaScript interface `name.method` with [text]. */
    fun js(call: String, text: String) {
        val webView = shown(topRoot()) { it is WebView } as WebView? ?: throw IllegalArgumentException("no web view on the screen")
        val (name, method) = call.split('.', limit = 2)
        val bridge = shadowOf(webView).getJavascriptInterface(name) ?: throw IllegalArgumentException("no interface $name")
        // Only a method taking one String can be called this way.
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, text)
        settle()
    }

    /** The app's Firebase messaging service, as its manifest registers it for FCM. */
    fun messagingService(): FirebaseMessagingService {
        // null when the manifest registers no MESSAGING_EVENT service in this package.
        val info = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            ?: throw IllegalStateException("no messaging service")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildService(Class.forName(info.serviceInfo.name) as Class<FirebaseMessagingService>).create().get()
    }

    /** FCM's part: hands the messaging service a data message. */
    fun fcm(data: Map<String, String>) {
        // A data-only message: it carries no notification part.
        messagingService().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())
        settle()
    }

    fun back() {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // A showing dialog takes Back before the activity does, as on a device.
        if (dialog != null && dialog.isShowing) dialog.onBackPressed() else screens.last().controller.get().onBackPressed()
        settle()
    }

    /** Each visible view that has an id: id, type, text and state. */
    fun screen(): String {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        val out = StringBuilder("[${screens.last().controller.get().javaClass.simpleName}")
            .append(if (dialog != null && dialog.isShowing) ", dialog]\n" else "]\n")
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            // Only ids above 0x7f000000 are listed: the app's own resource ids. Framework ids and
            // ids made at runtime are skipped.
            if (v.id != View.NO_ID && v.id > 0x7f000000) {
                out.append(app.resources.getResourceEntryName(v.id)).append(' ').append(v.javaClass.simpleName)
                if (v is TextView && v.text.isNotEmpty()) out.append(" \"").append(v.text).append('"')
                if (v is CompoundButton) out.append(if (v.isChecked) " checked" else " unchecked")
                if (!v.isEnabled) out.append(" disabled")
                out.append('\n')
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(topRoot())
        return out.toString()
    }

    /** Saves the top window as PNG (Robolectric's native graphics). */
    fun png(path: String) {
        val root = topRoot()
        // At least 1×1, because createBitmap rejects a zero width or height, as on a window not
        // yet laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless; the quality argument of 100 has no effect on it.
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun close() = server.stop()

    companion object {
        /** The example's signing certificate (DER, self-signed "CN=Host Example"), as the game is installed with. */
        val CERTIFICATE: ByteArray = Base64.decode(
            "MIIBRzCB7aADAgECAggBQB/Sh99QzDAKBggqhkjOPQQDAjAXMRUwEwYDVQQDEwxIb3N0IEV4YW1wbGUwIBcNMjYxMjEyMTExMDQwWhgPMjEyNj" +
            "ExMTgxMTEwNDBaMBcxFTATBgNVBAMTDEhvc3QgRXhhbXBsZTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABDjLl9Z0A4ykUeXMAdRs9GeLE949" +
            "HC+6A8BsqJke2eXqM52Kd0faZW/DkWUbISB44PXfSS8y7uWvKm/PdLOGBkOjITAfMB0GA1UdDgQWBBQD4uaQWI5s1nnJSSc4Z7OW1EUbfzAKBg" +
            "gqhkjOPQQDAgNJADBGAiEAkJ3oElNFitFy4/sgSbg+AM9W8abQslRYO5yWCtmPEQYCIQDBXeX+rVzd9rid72C+7X1mM6yXQnYPw4INYtbTne6hBQ==",
            Base64.DEFAULT
        )
    }
}
