/*
 * Handles the second step of changing the bound email: the user types a new address, requests a
 * code for it and submits both. The "email" and "code" arguments from the first step are read once
 * at inflation and go to BindEmailPresenter.rebindEmail with the new address and code. A
 * successful rebind finishes the host through finishWithOK, and a failure hides the loading state
 * and shows a toast. The countdown works as in step one: it runs 60 seconds after a send and
 * resets on failure.
 */
package com.torrelia.login

import android.text.TextUtils
import android.view.View
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

class EmailBindChangeTwoFragment : BasePresenterFragment<BindEmailPresenter.BindEmailView, BindEmailPresenter>(), BindEmailPresenter.BindEmailView {

    private var codeInput: LoginForm? = null

    override fun getLayoutId(): Int = R.layout.qg_fragment_email_bind_change_two

    override fun createPresenter(): BindEmailPresenter = BindEmailPresenter(this)

    override fun onViewInflated(view: View) {
        // Holds the previous step's email and verified code, which rebindEmail receives as its
        // token and tempToken arguments.
        val token = arguments?.getString("email")
        val oldCode = arguments?.getString("code")

        codeInput = LoginForm(activity, view).apply {
            // codeInput is read at click time, after apply has assigned it.
            setSendCodeListener(DebouncedClickListener { onSendClick(codeInput!!, this@EmailBindChangeTwoFragment, it) })
            setSubmitListener(DebouncedClickListener { onSubmitClick(codeInput!!, this@EmailBindChangeTwoFragment, token, oldCode, it) })
        }
        // Exit button
        view.findViewById<android.widget.ImageButton?>(R.id.ib_exit)?.setOnClickListener { onExitClick(this@EmailBindChangeTwoFragment, it) }
    }

    override fun setupViews() {}

    private fun onSendClick(loginForm: LoginForm, fragment: EmailBindChangeTwoFragment, view: View) {
        // A null or empty address returns silently, with no request, loading state or toast.
        val email = loginForm.getEmail() ?: return
        if (TextUtils.isEmpty(email)) return
        fragment.showLoading("")
        // Type 2 is passed through unchanged, and onCodeSent or onCodeFailed ends the loading
        // state.
        fragment.presenter.sendEmailCode(email, 2)
    }

    private fun onSubmitClick(loginForm: LoginForm, fragment: EmailBindChangeTwoFragment, token: String?, tempToken: String?, view: View) {
        val email = loginForm.getEmail() ?: return
        if (TextUtils.isEmpty(email)) return
        val code = loginForm.getCode() ?: return
        if (TextUtils.isEmpty(code)) return
        // Loading is shown before the argument check, so a missing token hides it again before
        // returning.
        fragment.showLoading("")
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tempToken)) {
            fragment.hideLoading()
            ToastUtil.showToast(fragment.requireActivity(), "params error")
            return
        }
        // The arguments go in this order: old email, old code, new email, new code.
        fragment.presenter.rebindEmail(token!!, tempToken!!, email, code)
    }

    private fun onExitClick(fragment: EmailBindChangeTwoFragment, view: View) {
        fragment.requireActivity().finish()
    }

    override fun onBindSuccess() {
        hideLoading()
        (activity as BaseActivity?)?.finishWithOK()
    }

    override fun onBindFailed(error: String) {
        hideLoading()
        ToastUtil.showToast(activity, error)
    }

    override fun onCodeSent(phone: String, type: Int) {
        hideLoading()
        codeInput?.startCountdown(60)
    }

    override fun onCodeFailed(phone: String, type: Int, error: String) {
        hideLoading()
        // The reset comes before the toast, so the form's countdown no longer runs after a failed
        // send.
        codeInput?.resetCountdown()
        ToastUtil.showToast(activity, error)
    }
}
