/*
 * Lets a signed-in user change their password with an old-password field, a new-password field and
 * an eye icon on each that shows or hides its text. Both fields are limited to 20 characters and
 * pass through InputFilters.noChineseFilter. Submitting checks both passwords with InputValidator
 * and rejects a new password equal to the old one before calling presenter.changePassword. The
 * presenter answers through showError or showSuccess. On success a dialog is shown, and only when
 * it is dismissed does the activity finish and report the change to SDKImpl.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.safedk.android.utils.Logger
import com.torrelia.login.CommittingSuccessDialog
import com.torrelia.login.InputFilters
import com.torrelia.login.InputValidator
import com.torrelia.login.ResetPasswordPresenter
import com.torrelia.login.ToastUtil

class ChangePwdActivity : MvpBaseActivity<ResetPasswordPresenter>(), ResetPasswordPresenter.ResetPasswordView {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ChangePwdActivity::class.java)
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The screen is started without a request code, so the caller gets no result back from
            // it.
            activity.startActivity(intent)
        }
    }

    /**
     * These view fields are filled by initViews and stay nullable because findViewById can return
     * null.
     */
    private var submitButton: TextView? = null
    private var newPasswordInput: EditText? = null
    private var oldPasswordInput: EditText? = null
    private var newPasswordEye: ImageView? = null
    private var oldPasswordEye: ImageView? = null

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Calling toString on a null text gives "null", not an empty string. InputValidator then judges
     * that literal if the view lookup failed.
     */
    private fun onSubmitClicked(v: View) {
        val newPassword = newPasswordInput?.text.toString()
        val oldPassword = oldPasswordInput?.text.toString()
        // Both passwords must pass, and either one failing shows the same invalid-password toast.
        if (!InputValidator.isValidPassword(oldPassword) || !InputValidator.isValidPassword(newPassword)) {
            ToastUtil.showToastRes(this, R.string.gs_common_error_password_invalid)
            return
        } else if (newPassword == oldPassword) {
            ToastUtil.showToastRes(this, R.string.hw_changePassword_can_not_equal)
            return
        }

        // The loading indicator is cleared by whichever callback the presenter calls, showError or
        // showSuccess.
        showLoading("")
        presenter.changePassword(oldPassword, newPassword)
    }

    private fun onToggleOldPasswordVisibility(view: View) {
        // Any method other than the HideReturns singleton counts as hidden, so the first tap on a
        // password-type field reveals the text and the next tap hides it again.
        if (oldPasswordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            oldPasswordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // This puts the cursor back at the end of the text after the transformation method has
            // been swapped.
            oldPasswordInput?.setSelection(oldPasswordInput?.getText()?.length ?: 0)
            oldPasswordEye?.setImageResource(R.drawable.hw_eye_open)
        } else {
            oldPasswordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            oldPasswordInput?.setSelection(oldPasswordInput?.getText()?.length ?: 0)
            oldPasswordEye?.setImageResource(R.drawable.hw_eye_close)
        }
    }

    private fun onToggleNewPasswordVisibility(view: View) {
        // This works the same way as the old-password toggle, but for the new-password field and
        // its own eye icon.
        if (newPasswordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            newPasswordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            newPasswordInput?.setSelection(newPasswordInput?.getText()?.length ?: 0)
            newPasswordEye?.setImageResource(R.drawable.hw_eye_open)
        } else {
            newPasswordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            newPasswordInput?.setSelection(newPasswordInput?.getText()?.length ?: 0)
            newPasswordEye?.setImageResource(R.drawable.hw_eye_close)
        }
    }

    fun initViews() {
        newPasswordInput = findViewById(R.id.et_new_pw)
        oldPasswordInput = findViewById(R.id.et_old_pw)
        submitButton = findViewById(R.id.bt_submit)

        newPasswordEye = findViewById(R.id.iv_password_eye_new)
        oldPasswordEye = findViewById(R.id.iv_password_eye_old)
        newPasswordEye?.setOnClickListener(View.OnClickListener {
            onToggleNewPasswordVisibility(it)
        })
        oldPasswordEye?.setOnClickListener(View.OnClickListener {
            onToggleOldPasswordVisibility(it)
        })
        // setOnClickListener on the next line makes the view clickable again, so the button still
        // responds to taps.
        submitButton?.setClickable(false)
        submitButton?.setOnClickListener(View.OnClickListener { onSubmitClicked(it) })
        if (newPasswordInput != null) {
            // setFilters replaces any filters from the layout with these two, and LengthFilter(20)
            // cuts typed or pasted input off at 20 characters.
            newPasswordInput!!.setFilters(arrayOf(InputFilters.noChineseFilter(), InputFilter.LengthFilter(20)))
        }
        if (oldPasswordInput != null) {
            oldPasswordInput!!.setFilters(arrayOf(InputFilters.noChineseFilter(), InputFilter.LengthFilter(20)))
        }
        // The exit button is looked up with ?. so that a missing view skips the listener instead
        // of throwing.
        findViewById<View>(R.id.ib_exit)?.setOnClickListener(View.OnClickListener { onBackClicked(it) })
    }

    override fun showError(msg: String?) {
        dismissLoading()
        // The presenter's message is shown as given, even when it is null.
        ToastUtil.showToast(this, msg)
    }

    override fun createPresenter(): ResetPasswordPresenter {
        return ResetPasswordPresenter(this)
    }

    override fun showSuccess() {
        dismissLoading()
        val dialog = CommittingSuccessDialog.newInstance()
        // Closing the screen and notifying the SDK are put off until the success dialog is
        // dismissed, so the user sees the confirmation first.
        dialog.showCommitting(supportFragmentManager,
                getString(R.string.gs_common_msg_success),
                object : CommittingSuccessDialog.Listener {
                    override fun onDismissed() {
                        finish()
                        // finish() only schedules destruction, so this activity is still a usable
                        // context when it is passed to onPasswordChanged.
                        SDKImpl.getInstance().onPasswordChanged(this@ChangePwdActivity)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_changepassword)
        initViews()
    }
}
