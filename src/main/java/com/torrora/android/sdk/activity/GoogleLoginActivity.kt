/*
 * Logs the player in with Google, and uses a saved auth token first when auto login is allowed.
 * onCreate either hands that token to TokenRequester.requestToken or calls startGoogleLogin. On a
 * successful sign-in, the Google callback passes the user id, display name and ID token to
 * requestBind. GoogleSignInManager gets the sign-in result only through the forwarding in
 * onActivityResult. Both success callbacks (onTokenLoginSuccess, onComplete) send state code 1 and
 * finish, while a cancel, a sign-in failure or onFailure go through sendLoginResult.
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
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.LastLoginManager
import com.torrelia.login.TokenRequester

class GoogleLoginActivity : MvpBaseActivity<TokenRequester>(), TokenRequester.ResultCallback {

    private fun startGoogleLogin() {
        // A new callback is registered on each call; because onError calls this again, the sign-in
        // can repeat until it is cancelled or fails, or a bind succeeds.
        GoogleSignInManager.startSignIn(this, object : CallbackAdapter() {
            override fun onCancel(openType: String) {
                super.onCancel(openType)
                // isCancel is true here, so sendLoginResult sends state 2 and the "cancel" text is
                // never placed in the holder.
                sendLoginResult("cancel", true)
            }

            override fun onSuccess(
                userId: String?,
                displayName: String?,
                idToken: String?,
                appToken: String?,
                openType: String?
            ) {
                super.onSuccess(userId, displayName, idToken, appToken, openType)
                // onActivityResult has already dismissed the indicator before passing the result
                // on, so it is shown again for the bind request.
                showLoading("")
                // appToken and openType from the sign-in are dropped; only the user id, display
                // name and ID token reach the bind.
                presenter.requestBind(userId, displayName, idToken)
            }

            override fun onFail(openType: String, errorMsg: String) {
                super.onFail(openType, errorMsg)
                sendLoginResult(errorMsg)
            }
        })
    }

    /**
     * This is reported as a non-cancel failure without retrying sign-in: state 3 with the message,
     * or HWLoginActivity, depending on isNoLoginView.
     */
    override fun onFailure(msg: String) {
        dismissLoading()
        sendLoginResult(msg)
    }

    override fun createPresenter(): TokenRequester {
        return TokenRequester(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dismissing before forwarding clears the indicator from onCreate, whatever the sign-in
        // result turns out to be.
        dismissLoading()
        GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same indicator covers the saved-token request and the Google sign-in.
        showLoading("")
        val noAutoLogin = SDKImpl.getInstance().config.noAutoLogin()
        if (!noAutoLogin) {
            val lastLoginInfo = LastLoginManager.getLastLoginInfo()
            if (!TextUtils.isEmpty(lastLoginInfo.lastAuthToken)) {
                // 有上次登录的token，用token去登录
                presenter.requestToken(lastLoginInfo.lastAuthToken)
                // Returning stops the interactive sign-in from starting while the saved token is
                // being checked.
                return
            }
        }
        startGoogleLogin()
    }

    override fun onTokenLoginSuccess() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    override fun onError(msg: String) {
        // A failed bind (requestBind) starts the interactive Google sign-in again instead of
        // reporting an error; a failed saved-token request arrives in onFailure.
        startGoogleLogin()
    }

    override fun onComplete() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        SDKImpl.getInstance().loginFinishNotifyGame(holder)
        finish()
    }

    /**
     * With isNoLoginView, the game is notified directly: state 2 with no message for a cancel,
     * state 3 with msg otherwise. Without it, HWLoginActivity opens with false and nothing is sent
     * to the game from here. The activity finishes in both cases.
     */
    private fun sendLoginResult(msg: String, isCancel: Boolean = false) {
        if (SDKImpl.getInstance().config.isNoLoginView()) {
            val holder = QGUserHolder()
            if (isCancel) {
                holder.stateCode = 2
            } else {
                holder.stateCode = 3
                holder.msg = msg
            }
            SDKImpl.getInstance().loginFinishNotifyGame(holder)
        } else {
            HWLoginActivity.launch(this, false)
        }
        finish()
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleLoginActivity::class.java))
        }
    }
}
