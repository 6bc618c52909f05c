/*
 * The default LoginManager: its lifecycle and result hooks do nothing, and it only supplies login
 * fragments.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

object DefaultActivityCallbacks : LoginManager {

    /**
     * Follows SdkConfig's useV2Login flag and returns LoginFragmentV2 when it is set, while
     * createTracker always returns LoginFragment.
     */
    override fun selectTracker(): AbstractLoadingFragment {
        return if (SdkConfig.getInstance().useV2Login) LoginFragmentV2() else LoginFragment()
    }

    override fun createTracker(): AbstractLoadingFragment {
        return LoginFragment()
    }

    override fun onParamsReceived(params: MutableMap<*, *>) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onBaseActivityCreated(activity: BaseActivity) {

    }

    override fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
