/*
 * Unbinds the third-party account of a given open type from the logged-in user. After the login
 * check it either shows a confirmation dialog, when showToast is true, or calls presenter.unbind
 * straight away. The presenter replies through onUnbindSuccess or onUnbindFailed. On success the
 * screen signs out of provider sessions, sends an "unbindSuccess" parameter and finishes with code
 * 1. Every exit reports to the user-unbind listener through finishWithResult.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.safedk.android.utils.Logger
import com.torrelia.login.ApiException
import com.torrelia.login.DefaultActivityCallbacks
import com.torrelia.login.DialogUtil
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.LineLoginManager
import com.torrelia.login.NaverLoginHelper
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.ThirdLoginPresenter
import com.torrelia.login.ToastUtil
import com.torrelia.login.TwitterLoginHelper
import com.torrelia.login.UserDataManager

class ThirdUnBindActivity : MvpBaseActivity<ThirdLoginPresenter>(), ThirdLoginPresenter.ThirdLoginView {

    /**
     * Only facebookHelper is ever assigned in this class, and only for openType "6"; the others
     * stay null, so their logout calls are skipped.
     */
    private var twitterHelper: TwitterLoginHelper? = null
    private var naverHelper: NaverLoginHelper? = null
    private var facebookHelper: FacebookLoginHelper? = null
    private var lineHelper: LineLoginManager? = null
    private var openType = ""
    private var showToast = true

    override fun onBindFailed(error: ApiException) {
    }

    /**
     * This follows the bind screen's pattern: with showToast true, finishing waits for the dialog
     * button; otherwise the elvis branch finishes at once with the presenter's code.
     */
    override fun onUnbindFailed(error: ApiException) {
        dismissLoading()
        showToast.takeIf { it }?.run {
            DialogUtil.showSingleButtonDialog(this@ThirdUnBindActivity,
                getString(R.string.gs_common_title_notification),
                error.detailMessage) {
                finishWithResult(error.code, error.detailMessage)
            }
        } ?: finishWithResult(error.code, error.detailMessage)
    }

    override fun onBindSuccess(result: String) {
    }

    override fun onUnbindSuccess(result: String) {
        dismissLoading()
        // An exception here is only printed, so the toast and finish still happen, but any later
        // steps inside the block are skipped.
        try {
            // Google sign-out runs for every open type, not just Google.
            GoogleSignInManager.signOut(this, null)
            facebookHelper?.logout()
            twitterHelper?.logout()
            lineHelper?.logout()
            naverHelper?.logout(this)
            val map = HashMap<String, Any>()
            map["unbindSuccess"] = true
            DefaultActivityCallbacks.onParamsReceived(map)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        showToast.takeIf { it }?.run {
            ToastUtil.showToast(this@ThirdUnBindActivity, getString(R.string.sdk_unbind_success))
        }
        finishWithResult(1, "success")
    }

    override fun createPresenter(): ThirdLoginPresenter {
        return ThirdLoginPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        if (!UserDataManager.isLoggedIn()) {
            finishWithResult(-2, "not login")
            return
        }
        openType = intent.getStringExtra("openType") ?: ""
        showToast = intent.getBooleanExtra("showToast", true)

        // With showToast false, no confirmation is asked and the unbind starts immediately.
        if (showToast) {
            DialogUtil.showConfirmDialog(this,
                getString(R.string.gs_common_title_warning),
                getString(R.string.hw_accountCenter_msg_isUnbind),
                object : DialogUtil.DialogCallback {
                    override fun onRightClick() {
                        // Code -1 means the user declined in the dialog.
                        finishWithResult(-1, "user cancel")
                    }

                    override fun onLeftClick() {
                        Log.d("GSThirdUnBindAct", "unbind $openType")
                        showLoading("")
                        if (openType == "6") {
                            // The Facebook helper is created only so that onUnbindSuccess can log
                            // out of Facebook; it is never initialised or used to log in.
                            facebookHelper = FacebookLoginHelper()
                        }
                        // The first argument is always an empty string; only the open type
                        // identifies the account to unbind.
                        presenter.unbind("", openType)
                    }

                })
        } else {
            showLoading("")
            if (openType == "6") {
                facebookHelper = FacebookLoginHelper()
            }
            presenter.unbind("", openType)
        }
    }

    /**
     * The code also goes back in the result's "code" extra, for ThirdBindHelpActivity.
     */
    private fun finishWithResult(code: Int, msg: String) {
        SdkListenerHolder.getUserUnbindListener().onResult(code, msg)
        finishWithOK(Intent().putExtra("code", code))
    }


    companion object {
        /**
         * Request code 511 tells this screen's result apart from the bind screen's 510.
         */
        fun start(activity: Activity, openType: String, showToast: Boolean) {
            safedkStartActivityForResult(activity,
                Intent(activity, ThirdUnBindActivity::class.java).apply {
                    putExtra("openType", openType)
                    putExtra("showToast", showToast)
                }, 511)
        }

        fun safedkStartActivityForResult(
            activity: Activity, intent: Intent?, requestCode: Int) {
            // The call is logged first; a null intent then returns without starting anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) return
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
