/*
 * Drives a login form's email and password fields found inside a given parent view. It filters
 * input, capping email at 100 and password at 20 characters, resets hint and icon state on every
 * edit, and shows error styling when values are read. The constructor wires all listeners, then
 * loads saved accounts from LastLoginManager, keeping only those AccountValidator accepts. These
 * prefill the email field and decide whether a history dropdown is offered. The dropdown is a
 * PopupWindow rebuilt from the shared historyAccounts list on each open, and callers read input
 * through getEmail and getPassword, which validate first.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * Every findViewById result may be null, so all widget access uses safe calls, and a layout
 * missing an id loses only that behaviour. Text watchers capture the constructor's Activity
 * directly, while validation and the popup go through activityRef.
 */
@SuppressLint("ClickableViewAccessibility", "InflateParams")
class LoginInputView(activity: Activity, parentView: View) {

    // 布局
    private val emailLayout: LinearLayout? = parentView.findViewById(R.id.ll_email)
    private val emailInput: EditText? = parentView.findViewById(R.id.et_email)
    private val emailClearIcon: ImageView? = parentView.findViewById(R.id.iv_email_clear)
    private val emailAlertIcon: ImageView? = parentView.findViewById(R.id.iv_email_alert)
    private val emailTipsText: TextView? = parentView.findViewById(R.id.tv_tips_email)
    /**
     * Tap target that opens or closes the history dropdown; left visible by the constructor only
     * when two or more valid saved accounts exist.
     */
    private val emailMoreLayout: FrameLayout? = parentView.findViewById(R.id.fl_email_more)
    /**
     * Hidden once the last history row is deleted.
     */
    private val emailMoreIcon: ImageView? = parentView.findViewById(R.id.iv_email_more)

    private val passwordLayout: LinearLayout? = parentView.findViewById(R.id.ll_password)
    private val passwordInput: EditText? = parentView.findViewById(R.id.et_password)
    private val passwordClearIcon: ImageView? = parentView.findViewById(R.id.iv_password_clear)
    private val passwordTipsText: TextView? = parentView.findViewById(R.id.tv_tips_password)
    private val passwordAlertIcon: ImageView? = parentView.findViewById(R.id.iv_password_alert)
    private val passwordEyeIcon: ImageView? = parentView.findViewById(R.id.iv_password_eye)

    // 历史账号
    private var historyPopupWindow: PopupWindow? = null
    /**
     * Valid saved emails in stored order. It is passed by reference to buildHistoryView, so row
     * deletions shrink it in place and the next popup lists only what remains.
     */
    private val historyAccounts: MutableList<String> = mutableListOf()

    /**
     * Held weakly, and every use checks get(), falling back to default colours or skipping the
     * popup when it is cleared.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    init {
        // Shared by both fields, so focusing either one closes an open history popup.
        val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && historyPopupWindow != null && historyPopupWindow!!.isShowing) {
                historyPopupWindow!!.dismiss()
            }
        }
        emailInput?.onFocusChangeListener = onFocusChangeListener
        passwordInput?.onFocusChangeListener = onFocusChangeListener

        // Email 输入框
        emailInput?.filters = arrayOf<InputFilter>(
            InputFilters.createFilter(),
            InputFilter.LengthFilter(100)
        )
        // Tapping a field that already has focus fires no focus change, so the click also
        // dismisses the popup.
        emailInput?.setOnClickListener {
            if (historyPopupWindow != null && historyPopupWindow!!.isShowing) {
                historyPopupWindow!!.dismiss()
            }
        }
        emailClearIcon?.setOnClickListener { v: View? -> emailInput?.setText("") }
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any edit, including setText from history selection or the clear icon, wipes a
            // previous error: alert icon hidden, tip back to hint text and colour, background
            // normal. Empty text hides both the clear icon and the tip.
            override fun afterTextChanged(s: Editable?) {
                emailAlertIcon?.visibility = View.GONE
                emailTipsText?.visibility = View.VISIBLE
                emailTipsText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTipsText?.text =
                    activity.resources.getString(R.string.gs_common_msg_email_input_hint)
                emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
                if ("" != s?.toString()) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                    emailTipsText?.visibility = View.GONE
                }
            }
        })

        // 密码输入框
        passwordInput?.filters = arrayOf<InputFilter>(
            InputFilters.createFilter(),
            InputFilter.LengthFilter(20)
        )
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same reset as the email watcher, with the eye icon following the clear icon.
            // getResult then runs after every edit, and its value is not used here.
            override fun afterTextChanged(s: Editable?) {
                passwordAlertIcon?.visibility = View.GONE
                passwordTipsText?.visibility = View.VISIBLE
                passwordTipsText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                passwordTipsText?.text =
                    activity.resources.getString(R.string.gs_common_msg_password_input_hint)
                passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
                if ("" != s?.toString()) {
                    passwordClearIcon?.visibility = View.VISIBLE
                    passwordEyeIcon?.visibility = View.VISIBLE
                } else {
                    passwordClearIcon?.visibility = View.GONE
                    passwordEyeIcon?.visibility = View.GONE
                    passwordTipsText?.visibility = View.GONE
                }
                getResult()
            }
        })
        passwordClearIcon?.setOnClickListener { v: View? -> passwordInput?.setText("") }
        // Only the HideReturns singleton counts as visible. Any other transformation method,
        // including the layout's initial one, is treated as hidden, so the tap reveals the
        // password.
        passwordEyeIcon?.setOnClickListener { v: View? ->
            if (passwordInput?.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                hidePassword()
            } else {
                showPassword()
            }
        }
        // Each open builds a fresh popup from the current historyAccounts.
        emailMoreLayout?.setOnClickListener { v: View? ->
            if (historyPopupWindow != null && historyPopupWindow!!.isShowing) {
                dismissHistoryPopup()
            } else {
                showHistoryPopup()
            }
        }

        // 历史账号
        val lastLoginInfo = LastLoginManager.getLastLoginInfo()
        // Invalid stored entries are dropped before counting. With zero valid accounts the
        // dropdown stays hidden. With one, the email is prefilled and the dropdown hidden. With
        // two or more, the first is prefilled and the dropdown shown. Prefilling goes through
        // setText, so the email watcher runs and shows the hint tip.
        if (lastLoginInfo.historyAccount.isEmpty()) {
            emailMoreLayout?.visibility = View.GONE
        } else {
            for (email in lastLoginInfo.historyAccount) {
                if (AccountValidator.isValidEmail(email)) {
                    historyAccounts.add(email)
                }
            }
            if (historyAccounts.size == 0) {
                emailMoreLayout?.visibility = View.GONE
            } else if (historyAccounts.size == 1) {
                emailInput?.setText(historyAccounts[0])
                emailMoreLayout?.visibility = View.GONE
            } else {
                emailMoreLayout?.visibility = View.VISIBLE
                emailMoreLayout?.isClickable = true
                emailMoreLayout?.isFocusable = true
                emailClearIcon?.visibility = View.GONE
                emailInput?.setText(historyAccounts[0])
            }
        }
    }

    /**
     * Reads the current email, styles the field as error or normal and returns the verdict; the
     * error tip distinguishes empty from malformed input. The valid branch leaves the tip's
     * visibility as the watcher set it. When the Activity is gone the colour falls back to yellow
     * on error or white otherwise, and the hint text is set to null.
     */
    private fun validateEmail(): Boolean {
        val email = emailInput?.text.toString()
        val isValid = AccountValidator.isValidEmail(email)
        if (!isValid) {
            emailAlertIcon?.visibility = View.VISIBLE
            emailTipsText?.visibility = View.VISIBLE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor)
                ?: Color.YELLOW
            emailTipsText?.setTextColor(color)
            if (TextUtils.isEmpty(email)) {
                emailTipsText?.setText(R.string.gs_common_error_email_empty)
            } else {
                emailTipsText?.setText(R.string.gs_common_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailAlertIcon?.visibility = View.GONE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor)
                ?: Color.WHITE
            emailTipsText?.setTextColor(color)
            emailTipsText?.text =
                activityRef.get()?.resources?.getString(R.string.gs_common_msg_email_input_hint)
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Mirrors validateEmail using isValidPassword. The valid-branch hint is set by resource id, so
     * only its colour depends on the Activity.
     */
    private fun validatePassword(): Boolean {
        val password = passwordInput?.text.toString()
        val isValid = AccountValidator.isValidPassword(password)
        if (!isValid) {
            passwordAlertIcon?.visibility = View.VISIBLE
            passwordTipsText?.visibility = View.VISIBLE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_alert_content_textColor)
                ?: Color.YELLOW
            passwordTipsText?.setTextColor(color)
            if (TextUtils.isEmpty(password)) {
                passwordTipsText?.setText(R.string.gs_common_error_password_empty)
            } else {
                passwordTipsText?.setText(R.string.gs_common_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            passwordAlertIcon?.visibility = View.GONE
            val color = activityRef.get()?.resources?.getColor(R.color.hw_inputBox_hint_textColor)
                ?: Color.WHITE
            passwordTipsText?.setTextColor(color)
            passwordTipsText?.setText(R.string.gs_common_msg_password_input_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Validation runs on every call, so reading the value also paints error styling on failure; an
     * empty string means the check failed.
     */
    fun getEmail(): String {
        return if (validateEmail()) emailInput?.text.toString() else ""
    }

    fun getPassword(): String {
        return if (validatePassword()) passwordInput?.text.toString() else ""
    }

    /**
     * Does nothing when no popup has been built yet.
     */
    fun dismissHistoryPopup() {
        if (historyPopupWindow != null) {
            historyPopupWindow!!.dismiss()
        }
    }

    // 密码可见
    fun showPassword() {
        // After the transformation method is swapped, the selection is moved to the end so the
        // caret sits after the last character; hidePassword does the same.
        passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        val spanText = passwordInput?.text
        val length = spanText?.length ?: 0
        passwordInput?.setSelection(length)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
    }

    // 密码隐藏
    fun hidePassword() {
        passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
        val spanText = passwordInput?.text
        val length = spanText?.length ?: 0
        passwordInput?.setSelection(length)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }

    // 显示历史账号列表
    private fun showHistoryPopup() {
        // The popup is built only while the Activity is alive and the email field exists.
        val activity = activityRef.get()
        if (activity != null) {
            val emailInputView = emailInput
            if (emailInputView != null) {
                hideKeyboard(activity)
                val popupWidth =
                    if (emailLayout != null) emailLayout.width else emailInputView.width
                // Shows at most five rows of field height. With 3 accounts and a 48px field the
                // popup is 144px; with 8 it stays 240px and the ScrollView scrolls the rest.
                val popupHeight = 5.coerceAtMost(historyAccounts.size) * emailInputView.height
                // The field is reassigned on each open, so dismiss, update and the row listeners
                // act on the newest popup.
                historyPopupWindow = PopupWindow(
                    buildHistoryView(
                        activity,
                        historyAccounts,
                        emailInputView
                    ), popupWidth, popupHeight
                )
                // Declares that the popup does not need the soft keyboard.
                historyPopupWindow!!.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
                historyPopupWindow!!.showAsDropDown(emailInputView)
            }
        }
    }

    // 构建历史账号列表 View
    private fun buildHistoryView(
        activity: Activity,
        historyAccounts: MutableList<String>,
        emailInputView: EditText
    ): View {
        // Builds one row per account, each as wide as the email container and as tall as the
        // field, stacked vertically with middle dividers. The rows sit inside a ScrollView so more
        // than five can scroll.
        val layout = LinearLayout(activity)
        layout.setBackgroundColor(Color.TRANSPARENT)
        val inputLayoutWidth = emailLayout?.width ?: emailInputView.width
        val params =
            LinearLayout.LayoutParams(inputLayoutWidth, emailInputView.height)
        for (email in historyAccounts) {
            val itemView = activity.layoutInflater.inflate(R.layout.qg_view_login_item, null)
            val itemText = itemView.findViewById<TextView>(R.id.qg_txt_login_item)
            itemText.text = email
            // Choosing a row closes the popup, clears any email error styling and fills the field.
            // That setText also runs the email watcher.
            itemText.setOnClickListener {
                historyPopupWindow?.dismiss()
                if (emailAlertIcon != null && emailTipsText != null) {
                    emailAlertIcon.visibility = View.GONE
                    emailTipsText.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                    emailTipsText.text =
                        activity.resources.getString(R.string.gs_common_msg_email_input_hint)
                }
                emailInputView.setText(itemText.text.toString())
            }
            // Deleting clears the field if it holds that email. It then removes the row, the
            // stored account and the list entry, in that order, so the layout, LastLoginManager
            // and historyAccounts stay in step.
            itemView.findViewById<ImageView>(R.id.qg_img_login_info_delete).setOnClickListener {
                val emailText = itemText.text.toString()
                if (emailInputView.text.toString() == emailText) {
                    emailInputView.setText("")
                }
                itemView.visibility = View.GONE
                layout.removeView(itemView)
                LastLoginManager.removeAccount(emailText)
                historyAccounts.remove(emailText)
                // When the last row goes, the dropdown icon is hidden, the popup closed and the
                // list cleared. Otherwise the popup is resized: 6 rows of 48px stay 240px after
                // one deletion and drop to 192px after a second.
                if (layout.childCount == 0) {
                    emailMoreIcon?.visibility = View.GONE
                    historyPopupWindow?.dismiss()
                    historyAccounts.clear()
                } else {
                    layout.invalidate()
                    if (historyPopupWindow != null) {
                        val inputLayoutWidth = emailLayout?.width ?: emailInputView.width
                        historyPopupWindow!!.update(
                            inputLayoutWidth,
                            5.coerceAtMost(historyAccounts.size) * emailInputView.height
                        )
                    }
                }
            }
            layout.addView(itemView, params)
        }
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layout.orientation = LinearLayout.VERTICAL
        layout.setLayoutParams(layoutParams)
        layout.setPadding(1, 1, 1, 1)
        layout.setBackgroundResource(R.drawable.qg_account_pop_bg)
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        layout.setDividerDrawable(activity.resources.getDrawable(R.drawable.qg_input_divider_s))
        layout.invalidate()
        // Wrapping in a ScrollView lets rows beyond the popup's five-row height scroll.
        val scrollView = ScrollView(activity)
        scrollView.addView(layout)
        return scrollView
    }

    /**
     * Uses the decor view's window token rather than one field's token.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm =
            activity.applicationContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    interface LoginResult
    /**
     * Always returns null; the password watcher calls it after each edit.
     */
    fun getResult(): LoginResult? {
        return null
    }
}
