/*
 * Binds a third-party account to the user who is already logged in. onCreate reads the "openType"
 * extra and starts one provider's sign-in flow. The outcome reaches BindLoginCallback, either from
 * the provider helper directly or through onActivityResult for the VK and TikTok request codes. A
 * successful sign-in shows loading and calls presenter.bind, whose answer returns through
 * onBindSuccess or onBindFailed. Cancel, failure, success and the early exits all end in
 * finishWithResult, and the "showToast" extra decides whether toasts and the error dialog appear.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.EpicLoginAct
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.safedk.android.utils.Logger
import com.sdk.TikTokLoginHelper
import com.torrelia.login.ApiException
import com.torrelia.login.AppleLoginHelper
import com.torrelia.login.CallbackAdapter
import com.torrelia.login.DialogUtil
import com.torrelia.login.EmptyBase
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.KakaoLoginHelper
import com.torrelia.login.LineLoginManager
import com.torrelia.login.NaverLoginHelper
import com.torrelia.login.PlayGameLoginHelper
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.TapTapLoginManager
import com.torrelia.login.ThirdLoginPresenter
import com.torrelia.login.ToastUtil
import com.torrelia.login.TwitterLoginHelper
import com.torrelia.login.UserDataManager

class ThirdBindActivity : MvpBaseActivity<ThirdLoginPresenter>(), ThirdLoginPresenter.ThirdLoginView {

    /**
     * Each of these helpers is created on first use by its bind method and kept, so
     * onActivityResult can forward results to it; it stays null for other open types.
     */
    private var twitterHelper: TwitterLoginHelper? = null
    private var naverHelper: NaverLoginHelper? = null
    private var facebookHelper: FacebookLoginHelper? = null
    private var lineHelper: LineLoginManager? = null
    private var taptapHelper: TapTapLoginManager? = null
    /**
     * One callback instance is shared by every provider flow and holds a reference back to this
     * activity.
     */
    private val bindCallback by lazy { BindLoginCallback(this) }
    /**
     * Stays "" when the extra is missing, which onCreate turns into the "type error" exit.
     */
    private var openType = ""
    private var showToast = true

    /**
     * When showToast is true, the listener and finish wait until the user presses the dialog
     * button. When it is false, takeIf yields null and the elvis branch finishes at once. The
     * presenter's error code is passed through unchanged.
     */
    override fun onBindFailed(error: ApiException) {
        Log.d("GSThirdBindAct", "bindThirdLoginFailed")
        dismissLoading()
        showToast.takeIf { it }?.run {
            DialogUtil.showSingleButtonDialog(this@ThirdBindActivity,
                getString(R.string.gs_common_title_notification),
                error.detailMessage) {
                finishWithResult(error.code, error.detailMessage)
            }
        } ?: finishWithResult(error.code, error.detailMessage)
    }

    override fun onUnbindFailed(error: ApiException) {
    }

    override fun onBindSuccess(result: String) {
        dismissLoading()
        showToast.takeIf { it }?.run {
            ToastUtil.showToast(this@ThirdBindActivity, getString(R.string.sdk_bind_success))
        }
        // Code 1 means success, against -1 cancel, -2 not logged in, -3 unknown type and -4
        // provider failure.
        finishWithResult(1, "success")
    }

    override fun onUnbindSuccess(result: String) {
    }

    override fun createPresenter(): ThirdLoginPresenter {
        return ThirdLoginPresenter(this)
    }

    /**
     * Every result goes to each helper that exists and to GoogleSignInManager, whatever the
     * request code. Only codes 1211 and 1024 are then handled here; any other code ends after
     * forwarding.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookHelper?.onActivityResult(requestCode, resultCode, data)
        twitterHelper?.onActivityResult(requestCode, resultCode, data)
        lineHelper?.onLoginResult(requestCode, resultCode, data)
        GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)
        when (requestCode) {
            1211 -> when (resultCode) {
                RESULT_OK -> {
                    // The default is -1 when the extra is absent, and uid becomes null when data
                    // is null, so toString() then yields "null".
                    val uid = data?.getLongExtra("uid", -1)
                    val token = data?.getStringExtra("token")
                    Log.d("GSThirdBindAct", "vk login success uid=$uid")
                    // Empty userName and appToken. Open type "14" matches the bindVk branch in
                    // onCreate.
                    bindCallback.onSuccess(uid.toString(), "", token!!, "",
                        "14"
                    )
                }
                // Cancel and failure both carry "14", so BindLoginCallback finishes with -1 or -4
                // just as for helper-driven providers.
                Activity.RESULT_CANCELED -> bindCallback.onCancel("14")
                else -> bindCallback.onFail("14",
                    data?.getStringExtra("error") ?: "")
            }

            // This branch is handled as the TikTok result and uses open type "27", matching
            // bindTikTok in onCreate.
            1024 -> when (resultCode) {
                RESULT_OK -> {
                    val accessToken = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSThirdBindAct", "tiktok login success")
                    // The literal string "null" is sent as uid, and the code verifier takes the
                    // appToken position of onSuccess.
                    bindCallback.onSuccess("null", "", accessToken!!, codeVerifier!!,
                        "27"
                    )
                }
                Activity.RESULT_CANCELED -> bindCallback.onCancel("27")
                else -> bindCallback.onFail("27",
                    data?.getStringExtra("error") ?: "")
            }
        }
    }

    /**
     * The login check runs before the extras are read, so a logged-out user gets -2 whatever the
     * open type. For example, openType "10" with showToast false signs in through Twitter and then
     * binds silently.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        if (!UserDataManager.isLoggedIn()) {
            finishWithResult(-2, "not login")
            return
        }
        openType = intent.getStringExtra("openType") ?: ""
        showToast = intent.getBooleanExtra("showToast", true)
        when (openType) {
            "6" -> bindFacebook()
            "16" -> bindApple()
            "8" -> bindGoogle()
            "9" -> bindNaver()
            "10" -> bindTwitter()
            "11" -> bindLine()
            "14" -> bindVk()
            "17" -> bindPlayGame()
            "21" -> bindTapTap()
            "27" -> bindTikTok()
            "31" -> bindKakao()
            "33" -> bindEpic()
            else -> finishWithResult(-3, "type error")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyBase) {
        // This screen does not act on the event; delivery always ends in a NullPointerException.
        presenter
        throw NullPointerException()
    }

    /**
     * The listener may be unset; finish happens regardless. The code also goes back in the
     * result's "code" extra, for ThirdBindHelpActivity.
     */
    private fun finishWithResult(code: Int, msg: String) {
        SdkListenerHolder.getUserBindListener().onResult(code, msg)
        finishWithOK(Intent().putExtra("code", code))
    }

    private fun bindPlayGame() {
        Log.d("GSThirdBindAct", "bindPlayGame")
        PlayGameLoginHelper.login(this, bindCallback)
    }

    private fun bindTwitter() {
        Log.d("GSThirdBindAct", "bindTwitter")
        // The helper is initialised with the callback only once; a repeat call reuses it and just
        // logs in again.
        if(twitterHelper == null) {
            twitterHelper = TwitterLoginHelper()
            twitterHelper!!.init(this, bindCallback)
        }
        twitterHelper?.login(this)
    }

    private fun bindEpic() {
        Log.d("GSThirdBindAct", "bindEpic")
        // No callback is passed here, unlike most providers.
        EpicLoginAct.launchForLogin(this)
    }

    private fun bindVk() {
        Log.d("GSThirdBindAct", "bindVk")
        // The result comes back through onActivityResult, where the 1211 branch handles it.
        VKLoginHelper.start(this)
    }

    private fun bindGoogle() {
        Log.d("GSThirdBindAct", "bindGoogle")
        GoogleSignInManager.restartSignIn(this, bindCallback)

    }

    private fun bindLine() {
        Log.d("GSThirdBindAct", "bindLine")
        if (lineHelper == null) {
            lineHelper = LineLoginManager()
            lineHelper!!.initialize(this, bindCallback)
        }
        lineHelper!!.login(this)
    }

    private fun bindApple() {
        Log.d("GSThirdBindAct", "bindApple")
        AppleLoginHelper.login(this, bindCallback)
    }

    private fun bindTapTap() {
        Log.d("GSThirdBindAct", "bindTapTap")
        // TapTap is never initialised separately; the callback is handed over on each login call
        // instead.
        if (taptapHelper == null) {
            taptapHelper = TapTapLoginManager()
        }
        taptapHelper!!.login(this, bindCallback)
    }

    private fun bindFacebook() {
        // Facebook's init takes only the callback, and the activity is supplied at login time.
        if (facebookHelper == null) {
            facebookHelper = FacebookLoginHelper()
            facebookHelper!!.init(bindCallback)
        }
        facebookHelper!!.login(this)
    }

    private fun bindTikTok() {
        Log.d("GSThirdBindAct", "bindTikTok")
        // The result is read from onActivityResult under request code 1024.
        TikTokLoginHelper.start(this)
    }

    private fun bindNaver() {
        Log.d("GSThirdBindAct", "bindNaver")
        if (naverHelper == null) {
            naverHelper = NaverLoginHelper()
            naverHelper!!.init(this, bindCallback)
        }
        naverHelper!!.login(this)
    }

    private fun bindKakao() {
        Log.d("GSThirdBindAct", "bindKakao")
        KakaoLoginHelper.loginWithKakao(this, bindCallback)
    }

    /**
     * Turns provider outcomes into bind actions. Cancel and fail finish at once, while success
     * hands off to the presenter, whose reply comes back through the view methods.
     */
    private class BindLoginCallback(val activity: ThirdBindActivity) : CallbackAdapter() {
        override fun onCancel(openType: String) {
            activity.run {
                showToast.takeIf { it }?.run {
                    // Inside the Boolean's run, `this` is the Boolean, so the activity must be
                    // named explicitly as the context.
                    ToastUtil.showToast(this@BindLoginCallback.activity, getString(R.string.sdk_bind_cancel))
                }
                finishWithResult(-1, "user cancel")
            }
        }

        override fun onSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            activity.run {
                showLoading()
                // The presenter takes openType third, whereas onSuccess receives it last.
                presenter.bind(uid, userName, openType, accessToken, appToken)
            }
        }

        override fun onFail(openType: String, message: String) {
            activity.run {
                showToast.takeIf { it }?.run {
                    ToastUtil.showToast(this@BindLoginCallback.activity,
                        getString(R.string.sdk_bind_failed) + " " + message)
                }
                finishWithResult(-4, message)
            }
        }

        /**
         * This is a deliberate no-op, because finishing is driven by onCancel, onFail and the
         * presenter callbacks.
         */
        override fun onFinish() {
        }

    }


    companion object {
        /**
         * Request code 510 is what the caller sees in its own onActivityResult, along with the
         * "code" extra.
         */
        fun start(activity: Activity, openType: String, showToast: Boolean) {
            safedkStartActivityForResult(activity,
                Intent(activity, ThirdBindActivity::class.java).apply {
                    putExtra("openType", openType)
                    putExtra("showToast", showToast)
                }, 510)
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
