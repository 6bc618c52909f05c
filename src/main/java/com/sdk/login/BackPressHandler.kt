package com.sdk.login

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.torrelia.login.BackPressFragment

/**
 * Gives Back to the fragment on screen first (the last shown BackPressFragment that is added and
 * not hidden). Returns true when that fragment has dealt with it.
 */
object BackPressHandler {

    fun handle(activity: Activity): Boolean {
        // Only a FragmentActivity has a support fragment manager; any other activity keeps its
        // default Back handling.
        if (activity !is FragmentActivity) return false
        val fragment = activity.supportFragmentManager.fragments
            .lastOrNull { it is BackPressFragment && it.isAdded && !it.isHidden } as BackPressFragment?
        return fragment?.onBackPressed() ?: false
    }
}
