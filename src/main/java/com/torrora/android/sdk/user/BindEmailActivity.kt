/*
 * Lets the user bind an email address to their account by entering an email, a verification code
 * and a password in a LoginForm. The send-code button calls presenter.requestCode and the submit
 * button calls presenter.resetPassword, showing a loading indicator first. The presenter reports
 * back through the AccountVerifyView callbacks. Those callbacks dismiss the loading indicator,
 * record the outcome in UserDataManager.statusCode (1 on success, -1 on a failed submit, 0 on
 * exit) and either close the screen or leave it open for another try.
 */
package com.torrora.android.sdk.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.app.Activity
import android.view.View

import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.safedk.android.utils.Logger
import com.torrelia.login.AccountVerifyPresenter
import com.torrelia.login.ApiException
import com.torrelia.login.CommittingSuccessDialog
import com.torrelia.login.DebouncedClickListener
import com.torrelia.login.DialogUtil
import com.torrelia.login.LoginForm
import com.torrelia.login.SdkListenerHolder
import com.torrelia.login.ToastUtil
import com.torrelia.login.UserDataManager

class BindEmailActivity : MvpBaseActivity<AccountVerifyPresenter>(), AccountVerifyPresenter.AccountVerifyView {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, BindEmailActivity::class.java)
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            // The screen is started for a result with request code 507, so the calling activity
            // gets this screen's outcome in onActivityResult under that code.
            activity.startActivityForResult(intent, 507)
        }
    }

    /**
     * Stays null until initViews runs, which is why every use goes through ?.
     */
    private var emailForm: LoginForm? = null

    private fun onExitClicked(v: View) {
        // Status 0 marks that the user left, which keeps it apart from the 1 and -1 set by the
        // presenter callbacks.
        UserDataManager.statusCode = 0
        finishWithFail()
    }

    private fun onSendCodeClicked(v: View) {
        sendVerifyCode()
    }

    private fun initViews() {
        val root = window.decorView
        emailForm = LoginForm(this, root)

        var llCode = findViewById<View>(R.id.ll_code)
        // Hide the verification code row when the product skips email verification
        if (UserDataManager.initData.productConfig.closeBdMailVerify) {
            llCode.visibility = View.GONE
            // With the code row gone, focus moves from the email field straight to the password
            // field.
            findViewById<View>(R.id.et_email).nextFocusForwardId = R.id.et_password
        }
        // The two form buttons are wrapped in DebouncedClickListener, but the exit button below is
        // not.
        emailForm?.setSubmitListener(DebouncedClickListener(View.OnClickListener { onSubmitClicked(it) }))
        emailForm?.setSendCodeListener(DebouncedClickListener(View.OnClickListener { onSendCodeClicked(it) }))
        findViewById<View>(R.id.ib_exit).setOnClickListener { onExitClicked(it) }
    }

    private fun sendVerifyCode() {
        val email = emailForm?.getEmail()
        // A null or empty email returns without a message, so no loading indicator appears and no
        // request is sent.
        if (TextUtils.isEmpty(email)) {
            return
        }
        showLoading("")
        // TextUtils.isEmpty is true for null, so once it passes, email is non-null and !! cannot
        // throw.
        presenter.requestCode(email!!, 2)
    }

    override fun createPresenter(): AccountVerifyPresenter {
        return AccountVerifyPresenter(this)
    }

    override fun onCodeSent() {
        dismissLoading()
        // The 60 countdown starts only after a confirmed send, and onCodeSendError resets it.
        emailForm?.startCountdown(60)
        val dialog = CommittingSuccessDialog.newInstance()
        dialog.show(supportFragmentManager, getString(R.string.gs_common_msg_send_code_successful))
    }

    override fun onPasswordReset() {
        dismissLoading()
        ToastUtil.showToast(this, getString(R.string.sdk_bind_success))
        try {
            UserDataManager.statusCode = 1
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // finishWithOK sits in finally, so the screen closes even if setting the status
            // throws.
            finishWithOK()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_bind_email)
        initViews()
    }

    private fun onSubmitClicked(v: View) {
        val email = emailForm?.getEmail()
        if (TextUtils.isEmpty(email)) {
            return
        }
        val code = emailForm?.getCode()
        // All three fields must be non-empty, and the first empty one aborts the submit with no
        // message.
        if (TextUtils.isEmpty(code)) {
            return
        }
        val password = emailForm?.getPassword()
        if (TextUtils.isEmpty(password)) {
            return
        }
        showLoading(getString(R.string.qg_msg_committing))
        presenter.resetPassword(email!!, code!!, password!!)
    }

    override fun onCodeSendError(error: ApiException) {
        dismissLoading()
        try {
            ToastUtil.showToast(this@BindEmailActivity, error.detailMessage)
            emailForm?.resetCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResetError(error: ApiException) {
        dismissLoading()
        try {
            // The status is set and the bind-failed listener is told before the screen shows
            // anything, and the activity stays open so the user can try again.
            UserDataManager.statusCode = -1
            SdkListenerHolder.getBindFailedListener()?.onFailed(error.code, error.detailMessage)
            // Error 40045 gets a warning dialog instead of a toast
            if (error.code == 40045) {
                val title = getString(R.string.gs_common_title_warning)
                val message = getString(R.string.hw_accountCenter_email_band)
                DialogUtil.showConfirmDialog(this@BindEmailActivity, title, message, null)
            } else {
                ToastUtil.showToast(this@BindEmailActivity, error.detailMessage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
