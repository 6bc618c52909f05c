/*
 * Defines the login flow's hooks as an interface whose default methods handle the user-center
 * side: they route floating-menu taps to the user center, a web link, customer service or logout,
 * launch the bind or unbind screen, and open or close the user center. State is shared through the
 * UserDataManager and SDKImpl singletons rather than the interface, and the companion's extras map
 * is a single store shared by every implementation. showUserCenter and postUserCenterEvent both do
 * nothing until agreementChecked is set.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.qk.unity.activity.AvalonWebActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity
import com.safedk.android.utils.Logger

interface LoginManager {

    fun selectTracker(): AbstractLoadingFragment

    fun createTracker(): AbstractLoadingFragment

    fun onParamsReceived(params: MutableMap<*, *>)

    fun onActivityResumed(activity: Activity)

    fun onBaseActivityCreated(activity: BaseActivity)

    fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?)

    companion object {
        // An insertion-ordered map held by the companion, so every implementation reads and
        // changes the same instance.
        val extras: MutableMap<Any, Any> = LinkedHashMap()

        // A null intent is ignored after the log line, so callers need not check for null before
        // launching.
        fun startActivityForResultSafe(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Used by the guest bind prompt below: cancel logs the user out, and confirm leaves the
     * session as it is.
     */
    class BindPromptCallback : LogoutDialog.LogoutListener {
        override fun onCancel() {
            SDKImpl.getInstance().logout(SDKImpl.getInstance().activity)
        }

        override fun onConfirm() {
        }
    }

    /**
     * Nothing is registered when floating is disabled in SdkConfig, and menu types other than 1 to
     * 4 are ignored.
     */
    fun showUserCenterMenu(activity: Activity) {
        if (SdkConfig.getInstance().isFloatEnabled) {
            FloatManager.setMenuListener(object : ViewStateListener {
                override fun onStateChanged(view: View, type: Short) {
                    when (type.toInt()) {
                        1 -> QuickGameManager.getInstance().enterUserCenter(SDKImpl.getInstance().activity)
                        2 -> AvalonWebActivity.start(
                            SDKImpl.getInstance().activity,
                            "",
                            SDKImpl.customLink
                        )
                        3 -> SdkListenerHolder.getCustomerServiceCallback().onCustomerServiceClicked()
                        4 -> {
                            if (UserDataManager.userData != null) {
                                val userData = UserDataManager.userData!!
                                // 游客，并且后台开启了 guestShowBind
                                if (userData.isGuest && UserDataManager.initData.productConfig.guestShowBind) {
                                    val dialog = LogoutDialog(SDKImpl.getInstance().activity, true, BindPromptCallback())
                                    dialog.show()
                                    // This returns from onStateChanged only, skipping the logout
                                    // below so that the dialog's callback decides what happens.
                                    return
                                }
                            }
                            // Reached for non-guests, when there is no user data, or when
                            // guestShowBind is off.
                            SDKImpl.getInstance().logout(SDKImpl.getInstance().activity)
                        }
                    }
                }
            })
        }
    }

    fun startBindOrUnbind(
        activity: Activity,
        bindOrUnbind: Boolean,
        loginOpenType: String
    ) {
        UserDataManager.statusCode = 0
        val intent = Intent(activity, ThirdBindHelpActivity::class.java)
        // false selects "bind" and true selects "unbind"; openType is sent the same way in both
        // cases.
        if (!bindOrUnbind) {
            intent.putExtra("type", "bind")
            intent.putExtra("openType", loginOpenType)
        } else {
            intent.putExtra("type", "unbind")
            intent.putExtra("openType", loginOpenType)
        }
        // The result comes back with request code 507, so code that handles this activity result
        // must match that number.
        startActivityForResultSafe(activity, intent, 507)
    }

    fun showUserCenter(activity: Activity?) {
        // A missing activity or an unchecked agreement only logs a warning and returns.
        if (activity == null || !UserDataManager.agreementChecked) {
            Log.w("GSILoginManager", "call userCenter fail: init not success")
            return
        }
        UserCenterActivity.start(activity)
        // SDKImpl is notified after the activity start has been requested.
        SDKImpl.getInstance().onUserCenterChanged(activity)
    }

    fun postUserCenterEvent(activity: Activity?) {
        if (activity == null || !UserDataManager.agreementChecked) {
            Log.w("GSILoginManager", "call userCenter fail: init not success")
            return
        }

        // Any EventBus subscriber for CloseEvent reacts to this; the same guard and warning as in
        // showUserCenter apply.
        EventBus.getDefault()
            .post(UserCenterActivity.CloseEvent())
    }
}
