/*
 * Shows an email-and-password login screen and passes user actions on to holder. onCreateView
 * inflates the layout and then calls bindViews, bindClickListeners and setupAgreement in that
 * order, because the last two use the views that bindViews stores in fields. bindViews also sets
 * visibility and background from InitData and SdkConfig. The forgot, register and login actions
 * each call checkAgreed first, which stops the action until the agreement box is ticked.
 */
package com.torrelia.login

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.InitData

/**
 * 邮箱登录界面（默认走邮箱密码登录）
 */
class EmailLoginFragment : AbstractLoadingFragment() {
    /**
     * Receives ApiResult events on the main thread through EventBus, but only while this fragment
     * is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ApiResult) {
        if ("action.login_failed" == event.name) {
            //登录失败，
        }
    }

    /**
     * Holds the email and password inputs and the history popup. It is created in bindViews, read
     * when login is tapped and dismissed in onStop.
     */
    private var loginPresenter: LoginInputView? = null
    private var logoImage: ImageView? = null
    private var agreementLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var forgotView: TextView? = null
    private var registerView: TextView? = null

    private var btnLogin: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    /**
     * Stays null when the layout has no cb_agree view, and then checkAgreed never stops an action.
     */
    private var agreeCheckBox: CheckBox? = null
    private var clauseView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("GSLoginFragment", "onCreateView")
        val view = inflater.inflate(R.layout.hw_fragment_email_login, container, false)
        bindViews(view)
        bindClickListeners()
        setupAgreement()
        return view
    }

    /**
     * Closes the history popup before the fragment stops, so it is not left open over a screen
     * that is no longer active.
     */
    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        if (loginPresenter != null) {
            loginPresenter!!.dismissHistoryPopup()
        }
        super.onStop()
    }

    /**
     * Pops the back stack only when a fragment manager is attached, and returns true whether or
     * not anything was popped.
     */
    override fun onBackPressed(): Boolean {
        if (fragmentManager != null) {
            fragmentManager!!.popBackStack()
        }
        return true
    }

    private fun bindViews(view: View) {
        loginPresenter = LoginInputView(requireActivity(), view)

        val ibExit = view.findViewById<View>(R.id.ib_exit)
        logoImage = view.findViewById(R.id.iv_login_logo)
        titleView = view.findViewById(R.id.tv_title)
        forgotView = view.findViewById(R.id.tv_forgot)
        registerView = view.findViewById(R.id.tv_register)
        btnLogin = view.findViewById(R.id.btn_login)
        emailPasswordLayout = view.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
        clauseView = view.findViewById(R.id.tv_clause_content)
        agreeCheckBox = view.findViewById(R.id.cb_agree)
        agreementLayout = view.findViewById(R.id.ll_agreement)
        // The exit button may be missing from the layout. When it is there, tapping it acts like a
        // back press.
        if (ibExit != null) {
            ibExit.setOnClickListener { onBackPressed() }
        }

        // getIdentifier returns 0 when the app package has no drawable with this name, so the
        // background changes only when the host app supplies bg_login_hw.
        val loginId = resources.getIdentifier(
            "bg_login_hw",
            "drawable",
            requireActivity().packageName
        )
        if (loginId != 0) {
            val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
            frameLayout?.setBackgroundResource(loginId)
        }

        //如果邮箱登录传字段false则不显示
        if (!InitData.showEmailLogin) {
            // With email login turned off, the inputs, the forgot/register row and the login
            // button are hidden. bg_automatic_hw, if it exists, then replaces the background set
            // above.
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            btnLogin?.visibility = View.GONE
            val loginId = resources.getIdentifier(
                "bg_automatic_hw",
                "drawable",
                requireActivity().packageName
            )
            if (loginId != 0) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.frame_login)
                frameLayout?.setBackgroundResource(loginId)
            }
        }


        // The logo and the title are never shown together: showLogo true shows the logo and hides
        // the title, and false does the reverse.
        logoImage?.setVisibility(if (SdkConfig.getInstance().showLogo) View.VISIBLE else View.GONE)
        titleView?.setVisibility(if (SdkConfig.getInstance().showLogo) View.GONE else View.VISIBLE)
    }

    private fun bindClickListeners() {
        forgotView?.setOnClickListener {
            // checkAgreed returns true when the user has not agreed, so the handler shows the
            // toast and stops here.
            if (checkAgreed()) return@setOnClickListener
            holder?.onHidden()
        }
        registerView?.setOnClickListener {
            if (checkAgreed()) return@setOnClickListener
            holder?.onRetry()
        }
        btnLogin?.setOnClickListener(DebouncedClickListener {
            if (checkAgreed()) return@DebouncedClickListener
            val email = loginPresenter?.getEmail()
            val pass = loginPresenter?.getPassword()
            // Both fields must be non-empty, or the tap does nothing; for example, an email with
            // an empty password submits nothing. TextUtils.isEmpty treats null as empty, so the !!
            // below cannot throw.
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pass)) {
                holder?.onResult(email!!, pass!!)
            }
        })

        View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.alpha = 0.6f
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> view.alpha = 1.0f
            }
            false //对onTouch()事件不消费
        }
    }

    private fun setupAgreement() {
        LoginHelper.initialize()
        // When the config shows the services and privacy terms, the checkbox starts from the saved
        // choice. Otherwise it is hidden and pre-ticked, so checkAgreed never blocks.
        if (SDKImpl.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            UiUtils.setAgreementText(requireActivity(), clauseView)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }

        // The listener is attached after the first isChecked assignment, so restoring the saved
        // value does not write it back. From then on, every toggle is saved.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            AgreementPrefs.setAgreed(requireContext(), isChecked)
        }
    }

    /**
     * Returns true, meaning stop, and shows the agreement toast when the box exists and is
     * unticked. Returns false when the box is ticked or missing.
     */
    private fun checkAgreed(): Boolean {
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            ToastUtil.showToast(
                activity,
                SDKImpl.getInstance().getContext().getString(R.string.sdk_agreement_content3)
            )
            return true
        }
        return false
    }

    companion object

}
