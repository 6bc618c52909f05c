/*
 * Both entry points start the same activity and differ only in the companion-level shouldShowLogin
 * flag they set first.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

class EpicLoginAct : BaseActivity() {


    companion object {
        /**
         * This is a static flag shared by all instances and overwritten on every launch.
         */
        private var shouldShowLogin = true
        fun launchForLogin(activity: Activity) {
            shouldShowLogin = true
            activity.startActivity(Intent(activity, EpicLoginAct::class.java))
        }

        fun launch(activity: Activity) {
            shouldShowLogin = false
            activity.startActivity(Intent(activity, EpicLoginAct::class.java))
        }
    }

}
