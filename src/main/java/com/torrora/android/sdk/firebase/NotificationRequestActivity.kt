package com.torrora.android.sdk.firebase

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.AgreementPrefs

class NotificationRequestActivity: BaseActivity() {

    companion object {

        private const val TAG = "GSNotifyRequestAct"

        private const val REQUEST_CODE = 2403

        @JvmStatic
        fun checkNotificationPermission(activity: Activity) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices never
            // open this screen.
            // Asked once: onDestroy records that the prompt has been shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AgreementPrefs.getBoolean(activity, "qg_notification", "had_show", false)) {
                try {
                    // Only ask when Firebase Messaging is on the classpath
                    Class.forName("com.google.firebase.messaging.FirebaseMessagingService")
                    val intent = Intent(activity, NotificationRequestActivity::class.java)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Log.d(TAG, "${e.message}")
                }
            }
        }
    }

    private fun requestNotification() {
        val checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        Log.d(TAG, "checkPermission $checkPermission")
        // Any value but PERMISSION_GRANTED means the user still has to be asked.
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "requestPermissions")
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        } else {
            // Already granted, so close at once; onDestroy still records the prompt as shown.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // Guarded again because the activity can be started directly, not only through
        // checkNotificationPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotification()
        } else {
            finish()
        }
    }

    /**
     * Runs for every exit, whether granted, denied, skipped or finished early.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Remember that the notification prompt has been shown
        AgreementPrefs.put(this, "qg_notification", "had_show", true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Closes whatever the answer or request code, so the screen never stays open after the
        // dialog.
        finish()
    }
}
