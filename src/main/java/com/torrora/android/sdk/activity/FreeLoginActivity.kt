/*
 * Picks the login route when the activity opens and reports the outcome to the game. If auto login
 * is allowed and a saved auth token exists, FreeLoginPresenter verifies that token; otherwise it
 * runs a guest login. The presenter answers through the four view callbacks, and each one
 * dismisses the loading indicator, records a LoginTracker event and finishes the activity. Either
 * success sends state code 1 to the game, a guest failure sends state 3 with its message, and a
 * token failure does the same or opens HWLoginActivity, depending on isNoLoginView.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.FreeLoginPresenter
import com.torrelia.login.LastLoginManager
import com.torrelia.login.LoginTracker

class FreeLoginActivity() : MvpBaseActivity<FreeLoginPresenter>(), FreeLoginPresenter.FreeLoginView {

    override fun createPresenter(): FreeLoginPresenter {
        return FreeLoginPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        Log.d("GSFreeLoginActivity", "onCreate")
        // The indicator stays up until one of the presenter callbacks dismisses it; a callback
        // always ends the activity as well.
        showLoading("")
        // When noAutoLogin is true the saved token is not read at all, so guest login always runs.
        val noAutoLogin = SDKImpl.getInstance().config.noAutoLogin()
        if (!noAutoLogin) {
            val lastLoginInfo = LastLoginManager.getLastLoginInfo()
            // TextUtils.isEmpty is true for both null and "", so a missing token takes the guest
            // path.
            if (!TextUtils.isEmpty(lastLoginInfo.lastAuthToken)) {
                // 有上次登录的token，用token去登录
                Log.d("GSFreeLoginActivity", "auto login")
                LoginTracker.onAutoLoginStart()
                presenter.verifyToken(lastLoginInfo.lastAuthToken)
                // Returning here keeps the guest login from also running after token
                // verification starts.
                return
            }
        }
        Log.d("GSFreeLoginActivity", "guest login")
        LoginTracker.trackGuestLoginStart()
        presenter.guestLogin()
    }

    override fun onGuestLoginSucceed() {
        dismissLoading()
        LoginTracker.trackGuestLoginSuccess()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    override fun onGuestLoginFailed(msg: String) {
        dismissLoading()
        LoginTracker.trackGuestLoginFailed(msg)
        // A failed guest request ends here: the game gets state 3 with the message.
        val holder = QGUserHolder()
        holder.stateCode = 3
        holder.msg = msg
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    override fun onVerifySucceed() {
        dismissLoading()
        LoginTracker.trackTokenLoginSuccess()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    /**
     * A rejected saved token does not fall back to guest login; the player either goes to the
     * interactive login screen or the game gets the failure.
     */
    override fun onVerifyFailed(msg: String) {
        dismissLoading()
        LoginTracker.trackTokenLoginFailed(msg)
        if (SDKImpl.getInstance().config.isNoLoginView) {
            val holder = QGUserHolder()
            holder.stateCode = 3
            holder.msg = msg
            SDKImpl.getInstance().loginFinishNotifyGame(holder)
        } else {
            HWLoginActivity.launch(this, false)
        }
        // The activity finishes on both branches, so it does not remain behind HWLoginActivity.
        finish()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FreeLoginActivity::class.java))
        }
    }
}
