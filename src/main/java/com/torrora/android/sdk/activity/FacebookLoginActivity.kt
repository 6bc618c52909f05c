/*
 * Logs the player in through Facebook and reports the result to the game through
 * SDKImpl.loginFinishNotifyGame. On create it first tries to verify a stored auth token if
 * auto-login is allowed. Otherwise, or when binding fails, it starts the Facebook flow. A Facebook
 * success goes to the UserApi presenter for binding, and the presenter answers through the
 * ApiListener methods. Success reports state code 1, while cancel and failure go through
 * finishLogin.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.CallbackAdapter
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.LastLoginManager
import com.torrelia.login.UserApi

class FacebookLoginActivity : MvpBaseActivity<UserApi>(), UserApi.ApiListener {
    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, FacebookLoginActivity::class.java))
        }
    }


    private val facebookHelper = FacebookLoginHelper()

    private fun startLogin() {
        facebookHelper.setCallback(object : CallbackAdapter() {
            override fun onSuccess(
                buid: String?,
                name: String?,
                accessToken: String?,
                appToken: String?,
                openType: String?
            ) {
                super.onSuccess(buid, name, accessToken, appToken, openType)
                // Loading was dismissed in onActivityResult, so it is shown again while the bind
                // request runs.
                showLoading("")
                presenter.bindAccount(buid, name, accessToken)
            }

            override fun onCancel(openType: String) {
                super.onCancel(openType)
                finishLogin("cancel", true)
                finish()
            }

            override fun onFail(openType: String, message: String) {
                super.onFail(openType, message)
                finishLogin(message)
                finish()
            }
        })
        facebookHelper.login(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        facebookHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val lastLoginInfo = LastLoginManager.getLastLoginInfo()
        // Skips token verification entirely when the config disables auto-login.
        if (!SDKImpl.getInstance().getConfig().noAutoLogin()) {
            if (lastLoginInfo.lastAuthToken.isNotEmpty()) {
                val account = lastLoginInfo.lastUserName
                val authToken = lastLoginInfo.lastAuthToken
                // Both the stored user name and token must be non-empty; otherwise it falls
                // through to a fresh Facebook login.
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(authToken)) {
                    presenter.verifyAccount(authToken)
                    return
                }
            }
        }
        startLogin()
    }

    override fun createPresenter(): UserApi = UserApi(this)


    override fun onVerified() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    override fun onBound() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    /**
     * A rejected stored token does not retry Facebook; it ends through finishLogin with the
     * message.
     */
    override fun onVerifyFailed(message: String) {
        dismissLoading()
        finishLogin(message)
    }

    /**
     * A failed bind restarts Facebook login instead of ending, and the loading shown in onSuccess
     * stays until the next activity result.
     */
    override fun onBindFailed(message: String) {
        startLogin()
    }

    /**
     * With no login view configured, the game gets code 2 on cancel or code 3 plus the message on
     * failure; otherwise the SDK login screen opens and the game is not notified here.
     */
    private fun finishLogin(message: String, isCancel: Boolean = false) {
        if (SDKImpl.getInstance().getConfig().isNoLoginView()) {
            val holder = QGUserHolder()
            if (isCancel) {
                holder.stateCode = 2
            } else {
                holder.stateCode = 3
                holder.msg = message
            }
            SDKImpl.getInstance().loginFinishNotifyGame(holder)
        } else {
            HWLoginActivity.launch(this, false)
        }
        finish()
    }
}
