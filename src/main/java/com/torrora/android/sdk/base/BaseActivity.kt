/*
 * Base activity for the SDK's screens. In onCreate it applies the locale and status-bar setup and
 * registers with the default EventBus, and in onDestroy it unregisters. An ApiResult named
 * "action.logout" finishes every live instance. The loading dialog goes through WaitingDialog, and
 * its failures are only logged. The finishWith helpers pair setResult with finish, so callers get
 * RESULT_OK, RESULT_CANCELED or RESULT_FAILED.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrelia.login.ApiResult
import com.sdk.login.BackPressHandler
import com.torrelia.login.LocaleHelper
import com.torrelia.login.ToastUtil
import com.torrelia.login.UiUtils
import com.torrelia.login.WaitingDialog

abstract class BaseActivity : FragmentActivity() {

    companion object {
        private const val TAG = "GSBaseAct"

        /**
         * Any Throwable from WaitingDialog is logged under TAG and swallowed, so a dialog failure
         * never reaches the caller.
         */
        private fun showLoadingInternal(activity: BaseActivity, msg: String?) {
            try {
                WaitingDialog.show(activity, msg)
            } catch (t: Throwable) {
                Log.e(TAG, "showLoading ${t.message}")
            }
        }

        private fun dismissLoadingInternal(activity: BaseActivity) {
            try {
                WaitingDialog.dismiss(activity)
            } catch (t: Throwable) {
                Log.e(TAG, "dismissLoading ${t.message}")
            }
        }

    }

    /**
     * Both finishWithFail overloads send this result code, which differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    val RESULT_FAILED = -100

    /**
     * The locale is applied before super.onCreate. Subclasses call setContentView only after
     * super.onCreate returns, so locale and status-bar setup are done before their layouts are
     * inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleHelper.applyLocaleIfNeeded(this)
        super.onCreate(savedInstanceState)

        UiUtils.applyTransparentStatusBar(this)

        EventBus.getDefault().register(this)
    }

    // Handle back button press
    override fun onBackPressed() {
        // If handle returns true, the press is consumed. Otherwise the default path runs, which
        // also reaches callbacks registered on onBackPressedDispatcher.
        if (!BackPressHandler.handle(this)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. A subclass that overrides this without calling super no longer
     * finishes on logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ApiResult) {
       if (event.name =="action.logout"){
           finish()
       }
    }

    protected open fun showToast(msg: String?) {
        ToastUtil.showToast(this, msg)
    }

    protected open fun showLongToast(msg: String?) {
        ToastUtil.showToast(this, msg)
    }

    protected open fun showToast(resId: Int) {
        showToast(getString(resId))
    }

    fun showLoading() {
        showLoading("")
    }

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it otherwise, so this can be
     * called from background threads.
     */
    fun showLoading(msg: String?) {
        runOnUiThread { showLoadingInternal(this, msg) }
    }

    fun dismissLoading() {
        runOnUiThread { dismissLoadingInternal(this) }
    }

    fun dismissLoadingDelayed() {
        dismissLoading()
    }

    open fun finishWithOK() {
        setResult(RESULT_OK)
        finish()
    }

    open fun finishWithOK(data: Intent?) {
        setResult(RESULT_OK, data)
        finish()
    }

    open fun finishWithFail() {
        setResult(RESULT_FAILED)
        finish()
    }

    open fun finishWithFail(error: String?) {
        val data = Intent()
        // The "error" extra is added even when error is null.
        data.putExtra("error", error)
        setResult(RESULT_FAILED, data)
        finish()
    }

    open fun finishWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }



}
