/*
 * Shows a transparent popup with a user name and dismisses it one second after show. newInstance
 * stores the name in the fragment arguments, and onCreate reads it back, so the name survives
 * fragment recreation. An optional OnDismissListener, set through setDismissListener, receives the
 * dialog on every dismissal.
 */
package com.torrelia.login

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.R

/**
 * 登录成功
 */

class LoginSuccessDialog : DialogFragment() {

    private var dismissListener : DialogInterface.OnDismissListener? = null
    private var info: String? = null
    private var useNameView:TextView? = null
    /**
     * Kept as a field so one Runnable instance is posted. Each call to show creates a new
     * main-thread Handler to post it.
     */
    private val dismissRunnable = Runnable { dismissDialog() }

    companion object {
        @JvmStatic
        fun newInstance(info: String) = LoginSuccessDialog().apply {
            val bundle = Bundle()
            bundle.putString("info", info)
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.QGTransparent)
        // Missing arguments or a missing key give an empty string.
        info = arguments?.getString("info") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.hw_dialog_prompt_login_success, container, false)
        useNameView = view.findViewById(R.id.tv_userName)
        // Names of 15 or more characters are cut to 15 plus "...", so a name of exactly 15
        // characters still gets the dots, for example "abcdefghijklmno" shows as
        // "abcdefghijklmno...".
        if (info!!.length >= 15) {
            val subStr = info!!.substring(0, 15)
            useNameView?.text = "$subStr..."
        } else {
            useNameView?.text = info
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }


    override fun show(manager:FragmentManager, tag:String?) {
        // Adds the fragment with commitAllowingStateLoss instead of calling the base show, so
        // showing does not throw after the host has saved its state. The tag is passed through
        // unchanged.
        manager.beginTransaction()
            .add(this, tag)
            .commitAllowingStateLoss()
        // The one-second close also allows state loss, so it can run after the host has stopped.
        Handler(Looper.getMainLooper()).postDelayed(dismissRunnable, 1000L)
    }

    private fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

}
