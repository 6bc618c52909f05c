/*
 * Wraps an email field, its container and a clear button, all found inside the given parent view.
 * While the user types, the clear button is shown when there is text, and listener is told whether
 * the text has at least six characters. The full format check happens only in getEmail, which also
 * shows a toast on failure and switches the container border between error and normal. The
 * activity is held through a weak reference so this view does not keep it alive.
 */
package com.torrelia.login

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 邮箱输入框
 */
class EmailInputView(parentView: View, activity: Activity) {

    /**
     * 输入校验状态变更回调
     */
    fun interface OnValidityListener {

        /**
         * 状态变更回调
         * @param valid true -> 有效
         */
        fun onValidityChanged(valid: Boolean)

    }


    /**
     * Called after every text change with a length check only; EmailValidator is not run at that
     * point.
     */
    var listener: OnValidityListener? = null
    private var activityRef: WeakReference<Activity>? = null
    private var emailInput: EditText? = null
    private var container: LinearLayout? = null
    private var clearButton: ImageView? = null


    init {
        activityRef = WeakReference(activity)
        emailInput = parentView.findViewById(R.id.et_email)
        container = parentView.findViewById(R.id.ll_email)
        clearButton = parentView.findViewById(R.id.iv_email_clear)
        // Input goes through the filter from InputFilters and is capped at 100 characters.
        emailInput?.filters = arrayOf(
            InputFilters.createFilter(),
            InputFilter.LengthFilter(100)
        )
        clearButton?.setOnClickListener {
            onClearClick(it)
        }
        emailInput?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if ("" != s?.toString()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }
                listener?.onValidityChanged((s?.length ?: 0) >= 6)
            }

        })
    }

    /**
     * 电子邮箱输入校验
     * @return true 是有效的输入
     */
    private fun validateEmail(): Boolean {
        val email = emailInput?.text.toString()
        val isValid: Boolean
        // 验证电子邮箱
        if (!EmailValidator.isValid(email)) {
            // 格式不正确
            isValid = false
            // An invalid email gets one of two toasts, one for empty input and one for a malformed
            // address. Both the context and the string are fetched through the weak activity
            // reference.
            if (TextUtils.isEmpty(email)) {
                // 电子邮箱不能为空
                ToastUtil.showToast(activityRef?.get(), activityRef?.get()?.getString(R.string.gs_common_error_email_empty))
            } else {
                // 请输入有效的电子邮箱
                ToastUtil.showToast(activityRef?.get(), activityRef?.get()?.getString(R.string.gs_common_error_email_invalid))
            }
            // 红色边框
            container?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            // 灰色边框
            container?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
            isValid = true
        }
        return isValid
    }

    fun getEmail(): String {
        // Returns the text only when it passes validation, and an empty string otherwise. Callers
        // must treat "" as invalid; the user has already seen a toast by then.
        return if (validateEmail()) emailInput?.text.toString() else ""
    }

    private fun onClearClick(view: View) {
        // Setting empty text fires afterTextChanged, which hides the clear button and reports
        // false to listener.
        emailInput?.setText("")
    }

    fun clearInput() {
        // Does the same as the clear button, exposed so callers can reset the field.
        emailInput?.setText("")
    }

}
