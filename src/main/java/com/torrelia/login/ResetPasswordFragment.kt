/*
 * Reset-password screen that reads a verification code and new password from VerificationFormView
 * and passes them to the host activity when it implements StatusCallback. A 60-second countdown
 * locks the resend button; it starts when the views are bound and again on each resend. Stopping,
 * destroying or pressing back cancels it, and onStop puts the button back into its clickable
 * state.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import java.lang.ref.WeakReference

class ResetPasswordFragment : BackPressFragment() {
    private var codeHelper: VerificationFormView? = null
    private var resendView: TextView? = null

    private var resendTimer: CountDownTimer? = null


    private fun startResendCountdown() {
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable)
        // 60 s in total, ticking every second; onTick keeps the button unclickable and onFinish
        // restores its text, click state and background.
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                resendView?.text = SDKImpl.getInstance().getContext().getString(R.string.gs_common_btn_resend_code)
                resendView?.isClickable = true
                resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
            }

            override fun onTick(millisUntilFinished: Long) {
                resendView?.isClickable = false
                // Integer division truncates, so 59400 ms left shows "59s".
                resendView?.text = "${millisUntilFinished/1000}s"
            }
        }
        resendTimer?.start()
    }

    /**
     * Set only in onAttach and only when the context implements StatusCallback; otherwise it stays
     * null and the submit, resend and back callbacks do nothing.
     */
    private var listenerRef:WeakReference<StatusCallback>? = null

    /**
     * Empty by default; passed unchanged to every reset, resend and back-related callback.
     */
    var account = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let {
            if (it is StatusCallback)
                listenerRef = WeakReference(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.hw_fragment_resetpassword_reset, container, false)

        bindViews(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
    }

    override fun onStart() {
        super.onStart()
        codeHelper?.clearInputs()
    }

    override fun onStop() {
        super.onStop()
        // A cancelled timer never calls onFinish, so the button state it would restore is reset
        // here by hand.
        resendTimer?.cancel()
        resendView?.text = SDKImpl.getInstance().getContext().getString(R.string.gs_common_btn_resend_code)
        resendView?.isClickable = true
        resendView?.setBackgroundResource(R.drawable.hw_button_send_bg_selector)
    }

    private fun onExitClick(view: View) {
        onBackPressed()
    }

    private fun onSubmitClick(view: View) {
        // A missing form helper counts as empty input, so nothing is submitted.
        val code = codeHelper?.getCode()?:""
        val password = codeHelper?.getPassword() ?: ""
        // 验证码与新密码都不为空时才提交
        if (password == "" || code == ""){

        }
        else {
            listenerRef?.get()?.onResetPassword(account, code, password)
        }
    }
    private fun onResendClick(view: View) {
        // Notifies the listener first, then locks the button for a new 60 seconds.
        listenerRef?.get()?.onProgress(account, 4)
        startResendCountdown()
    }

    private fun bindViews(view: View) {
        val exitView = view.findViewById<View>(R.id.ib_exit)
        val submitView = view.findViewById<TextView>(R.id.tv_submit)
        resendView = view.findViewById(R.id.tv_code_resend)

        codeHelper = VerificationFormView(requireActivity(), view)

        exitView?.setOnClickListener { onExitClick(it) }
        submitView?.setOnClickListener { onSubmitClick(it) }
        resendView?.setOnClickListener { onResendClick(it) }
        // Resend is locked from the moment the screen is built.
        startResendCountdown()

        // The logo and the title are mutually exclusive: exactly one of them is visible.
        view.findViewById<View>(R.id.iv_login_logo)?.visibility =
            if (SdkConfig.instance.showLogo) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_title)?.visibility =
            if (SdkConfig.instance.showLogo) View.GONE else View.VISIBLE
    }

    /**
     * Tells the listener it is ready and stops the countdown; it returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        listenerRef?.get()?.onReady()
        resendTimer?.cancel()
        return true
    }
}
