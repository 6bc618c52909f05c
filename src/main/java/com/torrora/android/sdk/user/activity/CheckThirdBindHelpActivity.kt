/*
 * Runs one third-party sign-in, chosen by the openType extra, to find out whether that account is
 * already bound, and then closes. onCreate sends the extra to one provider starter. Providers
 * either report through the shared BindCallback or come back through onActivityResult, where
 * request codes 1024 and 1211 are turned into the same callback calls. A successful sign-in passes
 * uid, openType and tokens to the SnsBindChecker presenter. Its replies, like a cancel or a
 * failure, end in finishWithResult, which notifies the listener held by SdkListenerHolder and then
 * finishes the activity.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.thirdlogin.EpicLoginAct
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper
import com.torrelia.login.AppleLoginHelper
import com.torrelia.login.CallbackAdapter
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.KakaoLoginHelper
import com.torrelia.login.LineLoginManager
import com.torrelia.login.NaverLoginHelper
import com.torrelia.login.PlayGameLoginHelper
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.SnsBindChecker
import com.torrelia.login.TapTapLoginManager
import com.torrelia.login.TwitterLoginHelper

class CheckThirdBindHelpActivity : MvpBaseActivity<SnsBindChecker>(), SnsBindChecker.BindView {

    /**
     * The presenter is built with this activity as its BindView, the interface that onBound,
     * onUnbound and onError below implement.
     */
    override fun createPresenter() = SnsBindChecker(this)

    private val logTag = "GSCheckBindHelpAct"
    /**
     * Each helper here is created the first time its provider is chosen and is then kept. The
     * Facebook, Twitter and Line helpers are kept so that onActivityResult can pass login results
     * back to them.
     */
    private var facebookHelper: FacebookLoginHelper? = null
    private var twitterHelper: TwitterLoginHelper? = null
    private var lineHelper: LineLoginManager? = null
    private var naverHelper: NaverLoginHelper? = null
    private var tapTapHelper: TapTapLoginManager? = null

    //第三方登录回调，登录成功后检查绑定
    private val bindCallback: CallbackAdapter by lazy {
        // Lazy, so every provider helper and the manual TikTok and VK handling in onActivityResult
        // share one BindCallback instance.
        BindCallback()
    }

    /**
     * Turns each sign-in outcome into either a bind check or an immediate finish: a cancel reports
     * code -1, and a failure reports -2 with the provider's message.
     */
    private inner class BindCallback : CallbackAdapter() {

        /**
         * Left empty because closing is driven by onCancel, by onFail, or by the presenter's reply
         * after onSuccess.
         */
        override fun onFinish() {}

        override fun onCancel(openType: String) {
            finishWithResult(-1, "user cancel")
        }

        override fun onSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            // The loading indicator stays up while the presenter checks the binding; the activity
            // finishes when onBound, onUnbound or onError is called.
            showLoading()
            presenter.checkSnsBind(uid, openType, accessToken, appToken)
        }

        override fun onFail(openType: String, message: String) {
            finishWithResult(-2, message)
        }
    }

    /**
     * The helper is built and given the callback once; a later call reuses it and just starts
     * login again. Naver, Twitter and Line follow the same pattern.
     */
    private fun bindFacebook() {
        if (facebookHelper == null) {
            facebookHelper = FacebookLoginHelper()
            facebookHelper?.init(bindCallback)
        }
        facebookHelper?.login(this)
    }

    private fun bindApple() {
        Log.d(logTag, "bindApple")
        // Object-style helpers like this one take the callback on every call instead of being
        // cached in a field.
        AppleLoginHelper.login(this, bindCallback)
    }

    private fun bindGoogle() {
        Log.d(logTag, "bindGoogle")
        GoogleSignInManager.startSignIn(this, bindCallback)
    }

    private fun bindNaver() {
        Log.d(logTag, "bindNaver")
        if (naverHelper == null) {
            naverHelper = NaverLoginHelper()
            naverHelper?.init(this, bindCallback)
        }
        naverHelper?.login(this)
    }

    private fun bindTwitter() {
        Log.d(logTag, "bindTwitter")
        if (twitterHelper == null) {
            twitterHelper = TwitterLoginHelper()
            twitterHelper?.init(this, bindCallback)
        }
        twitterHelper?.login(this)
    }

    private fun bindLine() {
        Log.d(logTag, "bindLine")
        if (lineHelper == null) {
            lineHelper = LineLoginManager()
            lineHelper?.initialize(this, bindCallback)
        }
        lineHelper?.login(this)
    }

    private fun bindPlayGame() {
        Log.d(logTag, "bindPlayGame")
        PlayGameLoginHelper.login(this, bindCallback)
    }

    private fun bindVk() {
        Log.d(logTag, "bindVk")
        // The VK and TikTok starters take no callback; their results are handled in
        // onActivityResult under request codes 1211 and 1024.
        VKLoginHelper.start(this)
    }

    private fun bindTapTap() {
        Log.d(logTag, "bindTapTap")
        if (tapTapHelper == null) {
            tapTapHelper = TapTapLoginManager()
        }
        // TapTap receives the callback with each login call rather than at construction.
        tapTapHelper?.login(this, bindCallback)
    }

    private fun bindTikTok() {
        Log.d(logTag, "bindTikTok")
        TikTokLoginHelper.start(this)
    }

    private fun bindKakao() {
        Log.d(logTag, "bindKakao")
        KakaoLoginHelper.loginWithKakao(this, bindCallback)

    }

    private fun bindEpic() {
        Log.d(logTag, "bindEpic")
        EpicLoginAct.launchForLogin(this)
    }

    /**
     * Result codes sent to the listener are 1 for bound, 0 for not bound, -1 for cancelled and -2
     * for sign-in failure; onError passes the presenter's code through unchanged.
     */
    override fun onBound() {
        finishWithResult(1, "bound")
    }

    override fun onUnbound() {
        finishWithResult(0, "not bound")
    }

    override fun onError(code:Int, error:String?) {
        finishWithResult(code, error)
    }

    /**
     * Every exit goes through here, so the listener hears the outcome before the activity closes;
     * if no listener is registered, the activity just finishes.
     */
    private fun finishWithResult(code: Int, msg: String?) {
        SdkListenerHolder.getCheckThirdBindListener()?.onResult(code, msg)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // A missing extra becomes an empty string, which matches no branch, as does any unlisted
        // value. For example, "8" starts Google sign-in, while "99" starts nothing and leaves the
        // activity open.
        val from = intent.getStringExtra("openType") ?: ""
        if ("6" == from) {
            bindFacebook()
        } else if ("16" == from) {
            bindApple()
        } else if ("8" == from) {
            bindGoogle()
        } else if("9" == from){
            bindNaver()
        } else if("10" == from){
            bindTwitter()
        } else if("11" == from){
            bindLine()
        } else if("17" == from){
            bindPlayGame()
        } else if("14" == from){
            bindVk()
        } else if("21" == from){
            bindTapTap()
        } else if("27" == from){
            bindTikTok()
        } else if("31" == from){
            bindKakao()
        } else if("33" == from) {
            bindEpic();
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is offered to the cached Facebook, Twitter and Line helpers and to
        // GoogleSignInManager before the request code is checked, so those providers need no case
        // in the when below.
        facebookHelper?.onActivityResult(requestCode, resultCode, data)
        twitterHelper?.onActivityResult(requestCode, resultCode, data)
        lineHelper?.onLoginResult(requestCode, resultCode, data)
        GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)

        when (requestCode) {
            //tiktok
            1024 -> {
                // The TikTok access token and code verifier from the returned Intent fill the
                // accessToken and appToken slots of onSuccess, with openType "27".
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val accessToken = data?.getStringExtra("Access_Token")
                        val codeVerifier = data?.getStringExtra("Code_Verifier")
                        Log.d(logTag, "tiktok login success")
                        bindCallback?.onSuccess("null", "", accessToken, codeVerifier, "27")
                    }
                    Activity.RESULT_CANCELED -> {
                        bindCallback?.onCancel("27")
                    }
                    else -> {
                        // Any result code other than OK or CANCELED counts as a failure; a missing
                        // error extra becomes an empty message.
                        val errorMsg = data?.getStringExtra("error") ?: ""
                        bindCallback.onFail("27", errorMsg)
                    }
                }
            }
            //vk
            1211 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The uid extra is read as a Long with a default of -1 and then turned
                        // into a string, so 12345 becomes "12345". VK passes an empty appToken and
                        // openType "14".
                        val uid = data?.getLongExtra("uid", -1)
                        val accessToken = data?.getStringExtra("token")
                        Log.d(logTag, "vk login success uid=$uid")
                        bindCallback?.onSuccess(uid.toString(), "", accessToken, "", "14")
                    }
                    Activity.RESULT_CANCELED -> {
                        bindCallback?.onCancel("14")
                    }
                    else -> {
                        val errorMsg = data?.getStringExtra("error") ?: ""
                        bindCallback.onFail("14", errorMsg)
                    }
                }
            }//vk

            else -> {}
        }
    }


    companion object {
        /**
         * openType must be one of the strings onCreate checks. The outcome is delivered through
         * the SdkListenerHolder listener, and the activity is started for result with request code
         * 509.
         */
        fun start(activity: Activity, openType: String) {
            val intent = Intent(activity, CheckThirdBindHelpActivity::class.java).apply {
                putExtra("openType", openType)
            }
            activity.startActivityForResult(intent, 509)
        }
    }
}
