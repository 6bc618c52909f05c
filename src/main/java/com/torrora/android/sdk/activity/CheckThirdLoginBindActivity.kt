/*
 * Runs a Facebook or Google sign-in only to compare the returned account with the one already
 * bound to the current user, then closes itself. The launch extra "type" picks the flow in
 * onCreate, and both flows report to one shared callback. onActivityResult passes sign-in results
 * back to the helpers, which then call that callback. Failure, cancel, same account or another
 * account each go to the check listener in SdkListenerHolder, if one is set.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrelia.login.CallbackAdapter
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GoogleSignInManager
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.UserDataManager

class CheckThirdLoginBindActivity : BaseActivity() {
    companion object {
        /**
         * The type string must be "6" or "8"; any other value makes onCreate close the screen at
         * once.
         */
        fun launch(activity: Activity, type: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }


    private val facebookHelper: FacebookLoginHelper = FacebookLoginHelper()
    private val callback by lazy {
        object : CallbackAdapter() {
            override fun onFail(openType: String, errorMsg: String) {
                super.onFail(openType, errorMsg)
                dismissLoading()
                finish()
                SdkListenerHolder.getCheckThirdLoginListener()?.onError(errorMsg)
            }

            override fun onCancel(openType: String) {
                super.onCancel(openType)
                dismissLoading()
                finish()
                SdkListenerHolder.getCheckThirdLoginListener()?.onCancel()
            }

            override fun onSuccess(
                buid: String?,
                name: String?,
                accessToken: String?,
                appToken: String?,
                openType: String?
            ) {
                super.onSuccess(buid, name, accessToken, appToken, openType)
                dismissLoading()
                // finish() only schedules the close, so the comparison below still runs and
                // reports to the listener.
                finish()
                var currentBindInfo: ThirdInfo? = null
                // Picks the current user's binding record for the sign-in type; an unknown type or
                // absent user data leaves it null.
                when (openType) {
                    "6" -> currentBindInfo = UserDataManager.userData?.bindInfo?.bindFB
                    "8" -> currentBindInfo = UserDataManager.userData?.bindInfo?.bindGoogle
                    "13" -> currentBindInfo = UserDataManager.userData?.bindInfo?.bindEmail
                    "10" -> currentBindInfo = UserDataManager.userData?.bindInfo?.bindTwitter
                    "11" -> currentBindInfo = UserDataManager.userData?.bindInfo?.bindLine
                    "17" -> currentBindInfo =
                        UserDataManager.userData?.bindInfo?.bindPlay
                }
                // It counts as the same account only when that binding is marked bound and its
                // buid equals the one just returned; a null record, an unbound record or a
                // different buid all fall through to onAnotherAccount.
                if (currentBindInfo != null && currentBindInfo.isBind) {
                    if (currentBindInfo.buid == buid) {
                        // 相同第三方
                        SdkListenerHolder.getCheckThirdLoginListener()?.onSameAccount()
                        return
                    }
                }
                // 不同第三方
                SdkListenerHolder.getCheckThirdLoginListener()?.onAnotherAccount()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Both receive every result so whichever sign-in flow was started can complete and reach
        // the callback.
        facebookHelper.onActivityResult(requestCode, resultCode, data)
        GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val loginType = intent.getStringExtra("type")
        when (loginType) {
            // Facebook
            "6" -> {
                facebookHelper.setCallback(callback)
                facebookHelper.login(this)
            }
            // Google
            "8" -> {
                GoogleSignInManager.startSignIn(this, callback)
            }
            else -> finish()
        }
    }
}
