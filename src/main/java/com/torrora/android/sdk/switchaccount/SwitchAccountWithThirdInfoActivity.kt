/*
 * Switches the signed-in account to a stored third-party login. It takes the "uid" extra, looks up
 * the saved info for it and runs the presenter's auto-login with that auth token. The presenter
 * answers through the LoginView callbacks. Success replaces the session only when the new uid
 * differs from the current one. Each failure (-1 no uid, -2 no stored info, -3 same user, or the
 * API's own code) is reported to the switch listener and closes the screen.
 */
package com.torrora.android.sdk.switchaccount

import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.model.ThirdInfoManager
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.ApiException
import com.torrelia.login.AutoLoginPresenter
import com.torrelia.login.LastLoginManager
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.UserDataManager

class SwitchAccountWithThirdInfoActivity : MvpBaseActivity<AutoLoginPresenter>(),
    AutoLoginPresenter.LoginView {
    private val TAG = "GSSWitchThirdAct"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading overlay stays up until handleSwitchFailure dismisses it or the activity
        // finishes.
        showLoading("")
        val uid = intent.getStringExtra("uid")
        if (uid != null) {
            val info = ThirdInfoManager.getThirdLoginInfo(uid)
            if (info != null) {
                presenter.autoLogin(info.authToken)
            } else {
                handleSwitchFailure(-2,"third login info is null")
            }
        } else {
            handleSwitchFailure(-1,"uid is null")
        }
    }

    /**
     * This is the shared exit for every failure: it logs the code, notifies the switch listener if
     * one is registered, hides the loading overlay and finishes.
     */
    private fun handleSwitchFailure(errorCode:Int, message: String) {
        Log.d(TAG, "switchLoginFailure: code=$errorCode, message=$message")
        SdkListenerHolder.getSwitchAccountListener()?.onSwitchFailure(errorCode, message)
        dismissLoading()
        finish()
    }

    override fun onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess")
        val readyToLoginUid = presenter.getUserId()
        val currentLoginUid = UserDataManager.userData?.uid
        if (readyToLoginUid == currentLoginUid){
            Log.d(TAG, "The new user is the current user")
            showToast(R.string.gs_login_msg_user_has_logged)
            // Drops the presenter's pending login response before reporting -3, so the same-user
            // result is not persisted.
            presenter.setResponseJson(null)
            handleSwitchFailure(-3,"The new user is the current user")
        } else {
            // The old session and last-login info are cleared before persistLogin stores the new
            // account, so the new data is not wiped afterwards.
            UserDataManager.clearSession()
            LastLoginManager.clearLoginInfo()
            presenter.persistLogin()
            val listener = SdkListenerHolder.getSwitchAccountListener()
            if (listener != null) {
                // The user data is built after persistLogin, so the listener receives the newly
                // switched account.
                listener.onSwitchSuccess(UserDataManager.toQGUserData())
            }
            finish()
        }
    }

    override fun onLoginFailed(error: ApiException) {
        handleSwitchFailure(error.code, error.detailMessage)
    }

    override fun createPresenter(): AutoLoginPresenter {
        return AutoLoginPresenter(this)
    }


    companion object
}
