/*
 * Drives the registration screen and hands every accepted action to the hosting activity. onAttach
 * keeps the activity weakly, if it implements DownloadCallback. onCreateView then requests the
 * agreement, sets which rows are visible from the product and SDK config, and wires the form
 * callbacks. A submit is checked field by field and then passed on as a single onFinished call.
 * Results of a send-code request arrive as EventBus events, which start or reset the form's
 * countdown.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import java.lang.ref.WeakReference

class RegisterFragment : BackPressFragment() {

    companion object Factory {
        fun create() = RegisterFragment()
    }

    /**
     * Assigned in onCreateView; initViews and bindListeners read it, so both must run after the
     * inflate.
     */
    private lateinit var parentView: View

    private var loginForm: LoginForm? = null

    // 协议同意状态
    private var agreed = false
    private var agreeCheckBox: CheckBox? = null

    // 推荐码输入框（入参 invitationCode）
    private var referralCodeInput: EditText? = null
    // 整块"您的推荐码"区域，开关关闭时不显示
    private var referralCodeLayout: LinearLayout? = null

    /**
     * Stays null when the host activity is not a DownloadCallback; every forward through it then
     * does nothing.
     */
    private var listenerRef: WeakReference<DownloadCallback>? = null

    private var pendingInit: Boolean = true

    /**
     * Setting it back to true makes the next onStart clear the inputs again.
     */
    public fun setPendingInit(pending: Boolean) {
        pendingInit = pending
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DownloadCallback) listenerRef = WeakReference(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        AccountApi.fetchAgreement()
        initViews()
        bindListeners()
        return parentView
    }

    override fun onStart() {
        super.onStart()
        // 只在第一次进入时清空输入框
        if (pendingInit) {
            loginForm?.clearInputs()
            pendingInit = false
        }
    }

    private fun initViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        val agreementLink = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val codeLayout = parentView.findViewById<LinearLayout>(R.id.ll_code)

        // The code row is shown exactly when onSubmitClick demands a code, so the two checks must
        // use the same flag.
        if (UserDataManager.initData.productConfig.regMailVerify) {
            codeLayout?.visibility = View.VISIBLE
        } else {
            codeLayout?.visibility = View.GONE
        }

        // 初始化协议同意状态
        agreed = AgreementPrefs.isAgreed(requireContext())
        agreeCheckBox?.isChecked = agreed

        // When either policy switch is on, the checkbox is hidden but forced checked, so the
        // submit check still passes. This happens before bindListeners attaches the listener, so
        // the stored agreement is left unchanged.
        if (SDKImpl.getInstance().config.showServicesAndPrivacyPolicy() || SDKImpl.getInstance().config.showLoginServicesAndPrivacyPolicy()) {
            agreeCheckBox?.visibility = View.GONE
            agreementLink?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        } else {
            UiUtils.setAgreementText(requireActivity(), agreementLink)
        }

        // 注册表单
        loginForm = LoginForm(requireActivity(), parentView)

        loginForm!!.setSendCodeListener { v ->
            onSendCodeClick(v)
        }
        loginForm!!.setSubmitListener { v -> onSubmitClick(v) }


        // 推荐码：仅当后台 regInvite 开关开启时显示
        val regInviteOpen = UserDataManager.initData?.productConfig?.regInvite?.isOpen == true
        if (UserDataManager.initData != null && regInviteOpen) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }

        // 是否展示LOGO
        val ivTitle = parentView.findViewById<View>(R.id.iv_login_logo);
        val tvTitle = parentView.findViewById<View>(R.id.tv_title);
        // Exactly one of the logo and the text title is shown.
        if (SdkConfig.getInstance().showLogo) {
            ivTitle?.visibility = View.VISIBLE
            tvTitle?.visibility = View.GONE
        } else {
            ivTitle?.visibility = View.GONE
            tvTitle?.visibility = View.VISIBLE
        }
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener { onBackClick(it) }
        // The listener is attached only after initViews has set the box from prefs, so that
        // initial set never writes prefs.
        agreeCheckBox?.setOnCheckedChangeListener { btn, isChecked -> onAgreeChanged(btn, isChecked) }
    }

    private fun onSendCodeClick(view: View) {
        val email = loginForm?.getEmail()
        // A null or blank email skips the request entirely.
        if (!email.isNullOrBlank()) {
            listenerRef?.get()?.onProgress(email, 1)
        }
    }

    private fun onSubmitClick(view: View) {
        // Reads the box, not the agreed field, so a hidden box forced to checked passes here.
        if (agreeCheckBox?.isChecked != true) {
            ToastUtil.showToast(activity, SDKImpl.getInstance().context.getString(R.string.sdk_agreement_content3))
            return
        }
        val email = loginForm?.getEmail()
        // An empty email or password ends the submit without any message.
        if (email.isNullOrEmpty()) {
            return
        }
        val password = loginForm?.getPassword()
        if (password.isNullOrEmpty()) {
            return
        }
        // The return inside the elvis leaves the whole method, so with verification on an empty
        // code aborts the submit. With verification off, code is null.
        val code = if (UserDataManager.initData.productConfig.regMailVerify) {
            loginForm?.getCode()
                ?.takeIf { !it.isNullOrEmpty() }
                ?: return
        } else {
            null
        }
        // 推荐码：仅当开关开启时才上传；否则传空字符串
        val regInviteOpen = UserDataManager.initData?.productConfig?.regInvite?.isOpen == true
        // With the switch closed, an empty string is sent rather than whatever is typed.
        val invitationCode = if (regInviteOpen) {
            referralCodeInput?.text.toString()
        } else {
            ""
        }
        // If the host has been collected or was never a DownloadCallback, the submit is dropped.
        listenerRef?.get()?.onFinished(email, password, code, invitationCode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ApiResult) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${event.name}")
        when(event.name) {
            "send_code.success" -> {
                // Success starts the form's countdown with 60; failure resets it, so the user can
                // request a code again.
                loginForm?.startCountdown(60)
            }

            "send_code.failed" -> {
                loginForm?.resetCountdown()
            }
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }
    // 切换协议同意
    private fun onAgreeChanged(btn: CompoundButton, isChecked: Boolean) {
        // Prefs are written only on a real change, so a repeat callback with the same state does
        // not write again.
        if (agreed != isChecked) {
            agreed = isChecked
            AgreementPrefs.setAgreed(requireContext(), agreed)
        }
    }
}
