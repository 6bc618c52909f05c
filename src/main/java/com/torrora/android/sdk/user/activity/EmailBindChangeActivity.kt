/*
 * Hosts a two-step email change flow in one content container. The step-one fragment is shown on
 * creation, and showStep moves between steps, passing the old email and code as arguments to step
 * two. Each fragment is created lazily once and then reused. Every switch replaces the container's
 * content and adds the change to the back stack.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.EmailBindChangeOneFragment
import com.torrelia.login.EmailBindChangeTwoFragment

class EmailBindChangeActivity : BaseActivity() {
    private val primaryFragment by lazy { EmailBindChangeOneFragment() }
    private val secondaryFragment by lazy { EmailBindChangeTwoFragment() }

    private var currentFragment: Fragment? = null

    /**
     * Index 1 returns to the first step. Index 2 puts oldEmail and code into the second fragment's
     * arguments before showing it. Any other index is ignored.
     */
    fun showStep(index: Int, oldEmail: String?, code: String?) {
        when (index) {
            1 -> switchFragment(primaryFragment)
            2 -> secondaryFragment.setArguments(Bundle().apply {
                putString("email", oldEmail)
                putString("code", code)
            }).also {
                switchFragment(secondaryFragment)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        switchFragment(primaryFragment)
    }

    /**
     * commitAllowingStateLoss lets the switch go through even after the activity's state has been
     * saved, and any exception from the commit is logged rather than thrown.
     */
    private fun switchFragment(target: Fragment) {
        Log.d("QGEmailChangeBindAct", target.javaClass.simpleName);
        currentFragment = target
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.qg_main_content, target)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // With the back stack entry, the back key returns to the previous step before it leaves
        // the activity.
        transaction.addToBackStack(null)
        try {
            transaction.commitAllowingStateLoss()
        } catch (ex: java.lang.Exception) {
            Log.e("QGEmailChangeBindAct", "commit fragment ex ${ex.message}")
        }
    }

    companion object{
        fun start(activity: Activity){
            activity.startActivityForResult(
                Intent(activity, EmailBindChangeActivity::class.java),
                508
            )
        }
    }
}
