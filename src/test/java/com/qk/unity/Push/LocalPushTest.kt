package com.qk.unity.Push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

/** The store of scheduled local pushes and the receiver that shows the due ones. */
@RunWith(RobolectricTestRunner::class)
class LocalPushTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun push(key: String, time: String, topic: String = key) = AvalonLocalPushData().apply {
        pushType = 2
        pushKey = key
        pushTime = time
        this.topic = topic
    }

    private fun stored() = AvalonLocalPush.ReadLocalPushData(app).map { it.pushKey + ":" + it.topic }

    @Test
    fun aPushKeyNamesOnePushAndDeletesTakeOneOrAll() {
        AvalonLocalPush.AddPushData(app, push("a", "2099-01-01 08:00:00", "first"))
        AvalonLocalPush.AddPushData(app, push("b", "2099-01-01 09:00:00"))
        AvalonLocalPush.AddPushData(app, push("a", "2099-01-02 08:00:00", "again"))
        // Adding key "a" again replaces the earlier entry and puts it after "b".
        assertEquals(listOf("b:b", "a:again"), stored())
        AvalonLocalPush.DeletePushDataForPushKey(app, "b")
        assertEquals(listOf("a:again"), stored())
        AvalonLocalPush.DeleteAllPush(app)
        assertEquals(emptyList<String>(), stored())

        // An entry missing a field is skipped; the entries before and after it are kept.
        app.getSharedPreferences("avalon_push", Context.MODE_PRIVATE).edit().putString("localpush",
            """[{"pushType":2,"topic":"t","pushDesc":"","pushTime":"","pushKey":"k","pushSmallIconName":"","pushBigIconName":""},
               {"pushType":2,"topic":"u"},
               {"pushType":2,"topic":"v","pushDesc":"","pushTime":"","pushKey":"m","pushSmallIconName":"","pushBigIconName":""}]""").commit()
        assertEquals(listOf("k:t", "m:v"), stored())
    }

    @Test
    fun theAlarmShowsEveryDuePushOnceAndKeepsTheLaterOnes() {
        val now = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val past = format.format(now - 60_000)
        // The time is parsed to the second; an unreadable time gives 0.
        assertEquals((now - 60_000) / 1000, push("x", past).getPushTime() / 1000)
        assertEquals(0L, push("x", "tomorrow").getPushTime())
        AvalonLocalPush.AddPushData(app, push("due", past))
        AvalonLocalPush.AddPushData(app, push("later", format.format(now + 3_600_000)))
        // "soon" cannot be parsed, so its time is 0 and it is already due.
        AvalonLocalPush.AddPushData(app, push("unreadable", "soon"))

        AvalonLocalPushReceiver().onReceive(app, Intent("com.avalon.ssdk.component.localpush"))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(setOf("due", "unreadable"), shown.map { it.extras.getString("android.title") }.toSet())
        // Due pushes are shown and removed; the later one stays stored.
        assertEquals(listOf("later:later"), stored())

        AvalonLocalPushReceiver().onReceive(app, Intent("com.avalon.ssdk.component.localpush"))
        // A second alarm shows nothing new: the due pushes were removed after being shown.
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
