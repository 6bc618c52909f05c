/*
 * Wires an email, password and verification-code login form inside a given parent view. The
 * constructor looks up the inputs, clear and eye icons and buttons, then attaches input filters,
 * text watchers and click handlers. Each text edit updates the icons and reruns the combined check
 * in checkFormValid. The submit and send-code buttons forward clicks to listeners set by the
 * caller, who reads the values through getEmail, getPassword and getCode; each of these shows a
 * toast and returns an empty string when its field fails validation. startCountdown and
 * resetCountdown drive the send-code button between a disabled counting state and its normal
 * label.
 */
package com.torrelia.login

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import java.lang.ref.WeakReference

/**
 * 邮箱登录表单
 */
class LoginForm(activity: Activity?, parentView: View) {
    /**
     * Context passed to every toast this form shows; get() can return null, and the toast call
     * receives that null as it is.
     */
    private val activityRef: WeakReference<Activity?>
    private var submitListener: View.OnClickListener? = null
    private var sendCodeListener: View.OnClickListener? = null
    private val activity: Activity?
    private var countDownTimer: CountDownTimer? = null
    private var emailLayout: LinearLayout? = null
    private var codeLayout: LinearLayout? = null
    private var passwordLayout: LinearLayout? = null
    private val rootView: View
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var codeInput: EditText? = null
    private var emailClear: ImageView? = null
    private var passwordClear: ImageView? = null
    private var passwordEye: ImageView? = null
    private var submitButton: Button? = null
    /**
     * When true, the password watcher leaves the eye icon's visibility unchanged, while the clear
     * icon still follows the text.
     */
    private var codeLogin = false
    private var sendCodeButton: Button? = null

    /**
     * Each view is looked up by id under parentView, and an id not found leaves its field null.
     * Every later access uses safe calls, so the behaviour tied to a missing view is simply
     * skipped.
     */
    init {
        this.activity = activity
        rootView = parentView
        emailLayout = rootView.findViewById(R.id.ll_email)
        codeLayout = rootView.findViewById(R.id.ll_code)
        passwordLayout = rootView.findViewById(R.id.ll_password)
        emailInput = rootView.findViewById(R.id.et_email)
        passwordInput = rootView.findViewById(R.id.et_password)
        codeInput = rootView.findViewById(R.id.et_code)
        emailClear = rootView.findViewById(R.id.iv_email_clear)
        passwordClear = rootView.findViewById(R.id.iv_password_clear)
        passwordEye = rootView.findViewById(R.id.iv_password_eye)
        submitButton = rootView.findViewById(R.id.btn_submit)
        sendCodeButton = rootView.findViewById(R.id.btn_send_code)
        activityRef = WeakReference(this.activity)
        // Listeners are attached only after every view field is resolved, because the watchers and
        // handlers read the other fields.
        setupListeners()
    }

    private fun setupListeners() {
        // Assigning the array replaces any filters set in the layout. The custom filter comes
        // first, then the length cap of 20 characters for the password or 100 for the email.
        passwordInput?.filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(20))
        emailInput?.filters = arrayOf(InputFilters.createFilter(), InputFilter.LengthFilter(100))
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The clear icon is shown only while the email has any text; deleting the last
                // character hides it.
                if ("" != emailInput?.text.toString()) {
                    emailClear?.visibility = View.VISIBLE
                } else {
                    emailClear?.visibility = View.GONE
                }
                checkFormValid()
            }
        })
        emailInput?.setOnClickListener { obj: View -> ignoreClick(obj) }
        emailClear?.setOnClickListener { obj: View -> onClearEmailClick(obj) }
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    // Code points 19968..40959 are the CJK Unified Ideographs block; such
                    // characters are removed in place from the password as they arrive. Only the
                    // first is removed here: the edit runs this watcher again, which removes the
                    // next, so no index is read after the text has shrunk.
                    val i = s.indexOfFirst { it.code in 19968..40959 }
                    if (i != -1) {
                        s.delete(i, i + 1)
                    }
                }
                // The clear icon follows whether the field is empty; the eye icon does the same
                // only when codeLogin is false.
                if ("" != passwordInput?.text.toString()) {
                    if (!codeLogin) {
                        passwordEye?.visibility = View.VISIBLE
                    }
                    passwordClear?.visibility = View.VISIBLE
                } else {
                    if (!codeLogin) {
                        passwordEye?.visibility = View.GONE
                    }
                    passwordClear?.visibility = View.GONE
                }
                checkFormValid()
            }
        })
        passwordEye?.setOnClickListener { obj: View -> onTogglePasswordClick(obj) }
        passwordClear?.setOnClickListener { obj: View -> onClearPasswordClick(obj) }
        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                checkFormValid()
            }
        })
        submitButton?.setOnClickListener { obj: View -> onSubmitClick(obj) }
        sendCodeButton?.setOnClickListener { obj: View -> onSendCodeClick(obj) }
    }

    /**
     * Without an email field the click is forwarded unconditionally. Otherwise getEmail validates
     * the address and shows a toast for an invalid one, and the listener is called only when the
     * address is valid.
     */
    private fun onSendCodeClick(view: View) {
        if (null == emailInput) {
            if (sendCodeListener != null) {
                sendCodeListener?.onClick(view)
            }
            return
        }
        val email = getEmail()
        if (Validator.isEmailValid(email) && sendCodeListener != null) {
            sendCodeListener?.onClick(view)
        }
    }

    fun setSendCodeListener(submitListener: View.OnClickListener?) {
        sendCodeListener = submitListener
    }

    private fun onSubmitClick(v: View) {
        if (submitListener != null) {
            submitListener!!.onClick(v)
        }
    }

    private fun onTogglePasswordClick(v: View) {
        // Any transformation other than the shared plain-text instance, including the password
        // mask, switches to plain text; a second tap switches back to the mask. In both branches
        // the cursor is placed at the end of the text.
        if (passwordInput?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
            passwordEye?.setImageResource(R.drawable.hw_eye_open)
        } else {
            passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordInput?.text?.let { passwordInput?.setSelection(it.length) }
            passwordEye?.setImageResource(R.drawable.hw_eye_close)
        }
    }

    private fun onClearEmailClick(v: View) {
        emailInput?.setText("")
    }

    private fun onClearPasswordClick(v: View) {
        passwordInput?.setText("")
    }

    /**
     * Returns the password only if it passes Validator. Otherwise it shows the invalid-password
     * toast and returns "", so callers must treat an empty result as a failed read.
     */
    fun getPassword(): String {
        val password = passwordInput?.text.toString()
        return if (!Validator.isPasswordValid(password)) {
            ToastUtil.showToast(
                activityRef.get(),
                getResString(R.string.gs_common_error_password_invalid)
            )
            ""
        } else {
            password
        }
    }

    fun setSubmitListener(submitListener: View.OnClickListener?) {
        this.submitListener = submitListener
    }

    fun getEmailInput(): EditText? {
        return emailInput;
    }

    /**
     * Same pattern as getPassword: the text if valid, else the invalid-email toast and "".
     */
    fun getEmail(): String {
        val email = emailInput?.text.toString()
        return if (!Validator.isEmailValid(email)) {
            ToastUtil.showToast(
                activityRef.get(),
                getResString(R.string.gs_common_error_email_invalid)
            )
            ""
        } else {
            email
        }
    }

    /**
     * A valid code is returned as typed. Otherwise, if closeBdMailVerify is set in the product
     * config, a fixed code is returned with no toast. Failing that, a toast is shown and ""
     * returned.
     */
    fun getCode(): String {

        return if (codeInput != null && Validator.isCodeValid(codeInput!!.text.toString())) {
            codeInput!!.text.toString()
        } else {
            if (UserDataManager.initData.productConfig.closeBdMailVerify) {
                // 不检查 code
                return "000000";
            }
            // Empty text gets the empty-code toast; invalid text, or a missing code field, gets
            // the invalid-code toast.
            if (codeInput != null && codeInput!!.text.toString().isEmpty()) {
                ToastUtil.showToast(
                    activityRef.get(),
                    getResString(R.string.gs_common_error_code_empty)
                )
            } else {
                ToastUtil.showToast(
                    activityRef.get(),
                    getResString(R.string.gs_common_error_code_invalid)
                )
            }
            ""
        }
    }

    /**
     * Cancels any running timer, then restores the button label and enables the button at once, as
     * onFinish would.
     */
    fun resetCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        sendCodeButton?.text = getResString(R.string.gs_common_btn_send_code)
        sendCodeButton?.isEnabled = true
    }

    /**
     * Strings are resolved through the context held by SDKImpl rather than through the activity
     * reference.
     */
    private fun getResString(resId: Int): String {
        return SDKImpl.getInstance().context.resources.getString(resId)
    }

    /**
     * The form is valid only when every present field passes. A null field counts as valid, and so
     * does the code while its layout is GONE. For example, a valid email and password with the
     * code layout hidden give true.
     */
    private fun checkFormValid(): Boolean {

        // 验证邮箱
        val emailValid: Boolean = if (emailInput == null) {
            true // 未设置邮箱，跳过验证
        } else {
            val email = emailInput?.text.toString()
            Validator.isEmailValid(email)
        }

        // 验证密码
        val passwordValid: Boolean = if (passwordInput == null) {
            true // 未设置密码，跳过验证
        } else {
            val password = passwordInput?.text.toString()
            Validator.isPasswordValid(password)
        }
        // 验证验证码
        val codeValid: Boolean = if (codeInput == null || codeLayout?.visibility == View.GONE) {
            true // 未设置或隐藏验证码，跳过验证
        } else {
            val code = codeInput?.text.toString()
            Validator.isCodeValid(code)
        }

        // 表单有效性验证，取决于是否设置了某个字段
        return emailValid && passwordValid && codeValid
    }

    /**
     * Each setText fires that field's watcher, so the icons hide and validation reruns.
     */
    fun clearInputs() {
        passwordInput?.setText("")
        emailInput?.setText("")
        codeInput?.setText("")
    }

    /**
     * Disables the button and counts down at one-second ticks; 60 seconds gives a 60000 ms timer.
     * Integer division truncates, so a tick at 59400 ms shows "59s".
     */
    fun startCountdown(seconds: Int) {
        sendCodeButton?.isEnabled = false
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeButton?.text = "${millisUntilFinished / 1000}s"
            }

            // At the end, the label and enabled state are restored exactly as resetCountdown does.
            override fun onFinish() {
                sendCodeButton?.text = getResString(R.string.gs_common_btn_send_code)
                sendCodeButton?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    private fun ignoreClick(view: View) {}
}
