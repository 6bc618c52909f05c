/*
 * An activity that starts VK ID authorization as soon as it is created and returns the outcome as
 * its activity result. Callers launch it with request code 1211. Success finishes with RESULT_OK
 * and the "uid" and "token" extras, user cancellation finishes as cancelled, and any other failure
 * finishes with the failure description. The static init prepares VKID with the application, and
 * authorize later relies on VKID.instance.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import com.vk.id.auth.VKIDAuthCallback

class VKLoginHelper : BaseActivity() {

    companion object {
        fun start(activity: Activity){
            activity.startActivityForResult(Intent(activity,VKLoginHelper::class.java),1211)
        }

        @JvmStatic
        fun init(application: Application) {
            try {
                // Probes for the VK ID class first. A ClassNotFoundException, like any exception
                // from VKID.init, is caught and logged, so app start continues without VK ID.
                Class.forName("com.vk.id.VKID")
                VKID.init(application)
            } catch (e:Exception){
                Log.d("GSVKLogin", "exception " + e.message)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // The loading overlay stays up while the VK flow runs; every callback path ends by
        // finishing the activity.
        showLoading("")
        authorize(this)
    }

    fun authorize(context: FragmentActivity) {
        VKID.instance.authorize(context, object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val userID = accessToken.userID
                val token = accessToken.token
                Log.d("GSVKLogin", "onSuccess userid=$userID" )
                finishWithOK(Intent().putExtra("uid", userID).putExtra("token", token))
            }

            override fun onFail(fail: VKIDAuthFail) {
                // Only Canceled counts as a user cancel; every other VKIDAuthFail subtype is
                // reported as a failure with its description.
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d("GSVKLogin", "cancel" )
                    finishWithCancel()
                } else {
                    Log.w("GSVKLogin", "error " + fail.description)
                    finishWithFail(fail.description)
                }
            }
        })
    }

}
