/*
 * Runs an unbound background service that initialises PayManager with itself as context, but only
 * when both an auth token and user data are present; otherwise it stops itself at once. It
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so while it is
 * alive any code can stop it by posting a CloseServiceEvent.
 */
package com.torrora.android.sdk.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrelia.login.PayManager
import com.torrelia.login.UserDataManager

class OrderCheckService : Service() {

    class CloseServiceEvent

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Uses the application context to build the Intent, so the Intent does not hold on to
            // the caller's context.
            context.startService(Intent(context.applicationContext, OrderCheckService::class.java))
        }
    }

    /**
     * Returning null means the service cannot be bound and only works through startService.
     */
    override fun onBind(intent: Intent): IBinder? {
        Log.d("GSOrderCheckService","onBind" )
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("GSOrderCheckService","onCreate" )
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        Log.d("GSOrderCheckService","onDestroy")
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("GSOrderCheckService","onStartCommand ")
        // Both values are required; if either is null, the service stops before PayManager is
        // touched.
        if (UserDataManager.authToken == null || UserDataManager.userData == null){
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        PayManager.getInstance().init(this)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Delivered on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseServiceEvent(event:CloseServiceEvent){
        stopSelf()
    }

}
