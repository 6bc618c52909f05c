/*
 * Handles the first step of changing the bound email, which proves the user still controls the
 * current address. The address is read from UserDataManager's bind info and shown on screen. The
 * send and verify clicks show a loading state and call CheckMailCodePresenter, and the presenter's
 * view callbacks hide it again. A sent code starts a 60-second countdown on the form, while a
 * failed send resets it and shows the error. Once the code is verified, the host
 * EmailBindChangeActivity moves to step 2 with the email and the entered code.
 */
package com.torrelia.login

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.user.activity.EmailBindChangeActivity

class EmailBindChangeOneFragment : BasePresenterFragment<CheckMailCodePresenter.MailCodeView, CheckMailCodePresenter>(), CheckMailCodePresenter.MailCodeView {

    private var codeInput: LoginForm? = null

    override fun getLayoutId(): Int = R.layout.qg_fragment_email_bind_change_one

    override fun createPresenter(): CheckMailCodePresenter = CheckMailCodePresenter(this)

    override fun onViewInflated(view: View) {
        val info = UserDataManager.toUserBindInfo()
        val email = info.emailAccountName
        codeInput = LoginForm(activity, view).apply {
            setSendCodeListener(DebouncedClickListener { onSendClick(this@EmailBindChangeOneFragment, email, it) })
            // The lambda reads codeInput when it is clicked, after apply has finished and the
            // field has been assigned, not while the form is being built.
            setSubmitListener(DebouncedClickListener { onVerifyClick(codeInput!!, this@EmailBindChangeOneFragment, email, it) })
        }
        // Exit button
        view.findViewById<ImageButton?>(R.id.ib_exit)?.setOnClickListener { onExitClick(this@EmailBindChangeOneFragment, it) }
        view.findViewById<TextView?>(R.id.tv_old_phone)?.text = email
    }

    override fun setupViews() {}

    private fun onSendClick(fragment: EmailBindChangeOneFragment, email: String?, view: View) {
        fragment.showLoading("")
        // Type 3 is passed through unchanged, and the loading shown here ends in onCodeSent,
        // onCodeFailed or showError.
        fragment.presenter.sendEmailCode(email!!, 3)
    }

    private fun onVerifyClick(loginForm: LoginForm, fragment: EmailBindChangeOneFragment, email: String?, view: View) {
        val code = loginForm.getCode()
        // An empty code returns before any loading is shown, so there is nothing to hide.
        if (TextUtils.isEmpty(code)) return
        fragment.showLoading("")
        fragment.presenter.checkMailCode(email!!, code)
    }

    private fun onExitClick(fragment: EmailBindChangeOneFragment, view: View) {
        fragment.activity?.finish()
    }

    override fun onCodeSent(phone: String, type: Int) {
        hideLoading()
        codeInput?.startCountdown(60)
    }

    override fun onCodeFailed(phone: String, type: Int, error: String) {
        hideLoading()
        codeInput?.resetCountdown()
        ToastUtil.showToast(activity, error)
    }

    override fun onCodeVerified() {
        hideLoading()
        val bindInfo = UserDataManager.toUserBindInfo()
        (activity as EmailBindChangeActivity).showStep(2, bindInfo.emailAccountName, codeInput?.getCode())
    }

    // Back closes the whole screen
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    override fun showError(error: String?) {
        // Also clears the loading state, since a presenter error can end either the send call or
        // the verify call.
        hideLoading()
        ToastUtil.showToast(activity, error)
    }
}
