/*
 * Fragment for the password-reset step that collects an email and reports to its host activity
 * through a weakly held StatusCallback. EmailInputView reports validity to SubmitButtonBinder,
 * which enables submit only for valid input. Submit passes the email to onProgress, while exit and
 * back both call onReady. SdkConfig decides whether the logo or the title is shown, and the input
 * is cleared on every onStart. A host that does not implement StatusCallback gets no callbacks,
 * and the buttons then do nothing.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class SendCodeFragment : BackPressFragment() {
    private var sendCodeController: EmailInputView? = null
    private var listenerRef: WeakReference<StatusCallback?>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The context passed here is never null, so this acts as an "is StatusCallback" check. The
        // WeakReference does not keep the activity reachable, so get() can return null later.
        if (context is StatusCallback?) {
            listenerRef = WeakReference(context)
        }
    }

    private fun bindViews(dialogView: View) {
        val btnSubmit: TextView? = dialogView.findViewById<TextView>(R.id.tv_submit)
        // requireActivity throws IllegalStateException when the fragment is not attached; this
        // runs from onCreateView, where it is attached.
        sendCodeController = EmailInputView(dialogView, requireActivity())
        sendCodeController!!.listener = SubmitButtonBinder(btnSubmit)
        val btnIbExit: View? = dialogView.findViewById<View?>(R.id.ib_exit)
        if (btnIbExit != null) {
            btnIbExit.setOnClickListener(View.OnClickListener { v: View? ->
                onExitClicked(
                    dialogView
                )
            })
        }
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(View.OnClickListener { v: View? ->
                onSubmitClicked(
                    dialogView
                )
            })
        }
        val logoLayout: View? = dialogView.findViewById<View?>(R.id.iv_login_logo)
        val titleText: View? = dialogView.findViewById<View?>(R.id.tv_title)
        if (logoLayout != null) {
            // Exactly one of logo and title is visible, chosen by the same SdkConfig flag.
            logoLayout.setVisibility(if (SdkConfig.getInstance().useLogoLayout) View.VISIBLE else View.GONE)
        }
        if (titleText != null) {
            titleText.setVisibility(if (SdkConfig.getInstance().useLogoLayout) View.GONE else View.VISIBLE)
        }
    }

    private fun onSubmitClicked(dialogView: View) {
        val state: EmailInputView = sendCodeController!!
        val email: String? = state.getEmail()
        // Only an empty string stops here; a null email still goes on to onProgress.
        if ("".equals(email)) {
            return
        }
        val status: StatusCallback? = if (listenerRef != null) listenerRef!!.get() else null
        if (status != null) {
            status.onProgress(email, 4)
        }
    }

    private fun onExitClicked(dialogView: View) {
        val status: StatusCallback? = if (listenerRef != null) listenerRef!!.get() else null
        if (status != null) {
            status.onReady()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView: View = inflater.inflate(R.layout.hw_fragment_resetpassword_sendcode, container, false)
        bindViews(rootView)
        return rootView
    }

    /**
     * The field is emptied every time the fragment starts again, for example when the user comes
     * back from a later step.
     */
    override fun onStart() {
        super.onStart()
        if (sendCodeController != null) {
            sendCodeController!!.clearInput()
        }
    }

    override fun onBackPressed(): Boolean {
        val ref: WeakReference<StatusCallback?>? = listenerRef
        if (ref != null) {
            ref.get()?.onReady()
        }
        // Returns true so the back press is always consumed, even when no callback is held.
        return true
    }

    /**
     * Enables or disables the submit button as EmailInputView reports validity; a missing button
     * is ignored.
     */
    private class SubmitButtonBinder(private val mBtn: TextView?) : EmailInputView.OnValidityListener {
        override fun onValidityChanged(isValid: Boolean) {
            mBtn?.setEnabled(isValid)
        }
    }
}
