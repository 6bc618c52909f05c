package com.sdk.login

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.torrelia.login.BaseFragment2

/**
 * Gives Back to the fragment on screen first (the last shown BaseFragment2 that is added and not
 * hidden). Returns true when that fragment has dealt with it.
 */
object BackPressHandler {

    fun handle(activity: Activity): Boolean {
        if (activity !is FragmentActivity) return false
        val fragment = activity.supportFragmentManager.fragments
            .lastOrNull { it is BaseFragment2 && it.isAdded && !it.isHidden } as BaseFragment2?
        return fragment?.onBackPressed() ?: false
    }
}
