/*
 * Sends bind, unbind and bind-check requests for third-party account types, given as string codes,
 * to the matching screens. Email ("13") is handled apart in each path: bind state can be reported
 * directly, binding opens the email screen, and unbinding is refused with -3. For other types, the
 * listener is stored in SdkListenerHolder before a generic activity is launched, so that activity
 * can report the result later. refreshBind reads bind state from UserDataManager and passes it to
 * handleBindToggle.
 */
package com.torrelia.login

import android.app.Activity

import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.listener.CheckThirdBindListener
import com.torrora.android.sdk.listener.UserBindListener
import com.torrora.android.sdk.listener.UserUnBindListener
import com.torrora.android.sdk.user.BindEmailActivity
import com.torrora.android.sdk.user.activity.CheckThirdBindHelpActivity
import com.torrora.android.sdk.user.activity.ThirdBindActivity
import com.torrora.android.sdk.user.activity.ThirdUnBindActivity

/**
 * Third party account binding/unbinding manager.
 */
object ThirdPartyBinder {

    /**
     * Looks up the bind state for a third-party type and opens the matching bind flow.
     * Unknown types are ignored.
     */
    fun refreshBind(loginOpenType: String) {
        val userBindInfo = UserDataManager.toUserBindInfo()
        
        // Example: "21" reads isBindTapTap; an unlisted code such as "5" returns before any
        // activity is opened.
        val isBind = when (loginOpenType) {
            "17" -> userBindInfo.isBindPlay
            "10" -> userBindInfo.isBindTwitter
            "9" -> userBindInfo.isBindNaver
            "8" -> userBindInfo.isBindGoogle
            "14" -> userBindInfo.isBindVk
            "13" -> userBindInfo.isBindEmail
            "11" -> userBindInfo.isBindLine
            "6" -> userBindInfo.isBindFacebook
            "21" -> userBindInfo.isBindTapTap
            "31" -> userBindInfo.isBindKaKao
            "27" -> userBindInfo.isBindTikTok
            "16" -> userBindInfo.isBindApple
            else -> return
        }
        
        // The SDK's current activity is used, not one passed in by the caller.
        val currentActivity = SDKImpl.getInstance().activity
        
        handleBindToggle(currentActivity, isBind, loginOpenType)
    }

    /**
     * Handles bind/unbind toggle based on current state.
     */
    fun handleBindToggle(activity: Activity, isBind: Boolean, loginOpenType: String) {
        // For email, a bound account only reports status code 1; only an unbound one opens
        // BindEmailActivity.
        if ("13" == loginOpenType) {
            if (isBind) {
                // Already bound
                SDKImpl.getInstance().handleStatusCode(1)
            } else {
                BindEmailActivity.start(activity)
            }
        } else {
            // For other types, the current bind state decides whether the bind or the unbind flow
            // starts.
            DefaultActivityCallbacks.startBindOrUnbind(activity, isBind, loginOpenType)
        }
    }

    /**
     * Initiates bind flow for a third-party account.
     */
    fun bindAccount(
        activity: Activity,
        loginOpenType: String,
        canBeModified: Boolean,
        listener: UserBindListener
    ) {
        // The listener is stored before the email check, so it stays registered even on the
        // already-bound return.
        SdkListenerHolder.setUserBindListener(listener)
        
        if ("13" == loginOpenType) {
            // Email: report an existing binding, otherwise open the email bind screen
            val userData = UserDataManager.userData
            
            // If user data or any part of the bind info is null, the account counts as not bound
            // and the email screen opens.
            if (userData?.bindInfo?.bindEmail?.isBind == true) {
                listener.onResult(0, "already bound")
                return
            }
            BindEmailActivity.start(activity)
        } else {
            ThirdBindActivity.start(activity, loginOpenType, canBeModified)
        }
    }

    /**
     * Initiates unbind flow for a third-party account.
     */
    fun unbindAccount(
        activity: Activity,
        loginOpenType: String,
        canBeModified: Boolean,
        listener: UserUnBindListener
    ) {
        // Email is refused before the listener is stored, so the holder keeps any earlier unbind
        // listener.
        if ("13" == loginOpenType) {
            listener.onResult(-3, "Operation not supported")
            return
        }
        
        SdkListenerHolder.setUserUnbindListener(listener)
        
        ThirdUnBindActivity.start(activity, loginOpenType, canBeModified)
    }
    
    /**
     * Initiates the flow for checking third-party account binding status.
     */
    fun checkBindAccount(
        activity: Activity,
        openType: String,
        listener: CheckThirdBindListener
    ) {
        // The check activity reports through this stored listener, so it must be set before the
        // activity starts.
        SdkListenerHolder.setCheckThirdBindListener(listener)
        
        CheckThirdBindHelpActivity.start(activity, openType)
    }
}
