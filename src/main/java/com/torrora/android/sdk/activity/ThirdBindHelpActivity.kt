package com.torrora.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.user.activity.ThirdBindActivity
import com.torrora.android.sdk.user.activity.ThirdUnBindActivity
import com.torrelia.login.UserDataManager

/**
 * Screen with no content of its own behind the user center's bind rows
 * (LoginManager.startBindOrUnbind, request 507). Extra "type" "bind" or "unbind" sends "openType"
 * to ThirdBindActivity (510) or ThirdUnBindActivity (511). Their result code becomes
 * UserDataManager.statusCode, which the caller reads on 507 as BindEmailActivity leaves it: 1 done,
 * -1 failed, 0 left by the user.
 */
class ThirdBindHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created instance waits for the result of the screen it already started.
        if (savedInstanceState != null) return
        // A missing "openType" is passed on as an empty string.
        val openType = intent.getStringExtra("openType") ?: ""
        // Any other "type", or none, ends this screen through finishWithCancel without opening
        // either screen.
        when (intent.getStringExtra("type")) {
            "bind" -> ThirdBindActivity.start(this, openType, true)
            "unbind" -> ThirdUnBindActivity.start(this, openType, true)
            else -> finishWithCancel()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes leave statusCode unchanged and keep this screen open.
        if (requestCode != 510 && requestCode != 511) return
        // -1 from those screens is the user cancelling; any other code but 1 is a failure.
        UserDataManager.statusCode = when (data?.getIntExtra("code", -1) ?: -1) {
            // A missing result intent or "code" extra reads as -1, so it is reported as 0.
            1 -> 1
            -1 -> 0
            else -> -1
        }
        // Finishes with OK even on failure, so the caller must read the outcome from statusCode.
        finishWithOK()
    }
}
