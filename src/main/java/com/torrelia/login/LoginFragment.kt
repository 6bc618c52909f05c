/*
 * Builds and drives an SDK login screen that offers email and password, guest and many third-party
 * sign-in buttons, and picks which ones appear from the static InitData flags, the server's login
 * types, SDK config and metadata values. onCreateView inflates the layout. initViews then finds
 * the views and sets their visibility, setClickListeners wires each entry point, setupAgreement
 * syncs the terms checkbox, and showLastLoginFlag marks the method used last time. Most clicks
 * first pass the agreement check, record their type code in HWLoginActivity.pendingFailAction and
 * start a provider flow. Results come back either through loginListener or through
 * onActivityResult, which turns intent extras into the same callbacks, and every outcome is handed
 * to holder from the base class.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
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
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.thirdlogin.EpicLoginAct
import com.torrora.android.sdk.thirdlogin.TGLoginActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper

/**
 * Implements View.OnClickListener so the Google, guest and Facebook entry points, each of which
 * has several alternate views, share one dispatcher in onClick keyed by view id.
 */
class LoginFragment @JvmOverloads constructor() : AbstractLoadingFragment(), View.OnClickListener {
    /**
     * Created on first use and given loginListener as its callback. It is used both to start login
     * in onClick and to consume results in onActivityResult when Facebook login is enabled.
     */
    private val facebookLoginHelper by lazy {
        FacebookLoginHelper().apply { setCallback(loginListener) }
    }

    /**
     * The Naver, X and Line helpers are initialised lazily with requireActivity(), so the first
     * access must happen while the fragment is attached, or requireActivity throws
     * IllegalStateException. They are only accessed from click handlers and onActivityResult.
     */
    private val naverLoginHelper by lazy { NaverLoginHelper().apply { init(requireActivity(), loginListener) } }
    private val twitterLoginHelper by lazy { TwitterLoginHelper().apply { init(requireActivity(), loginListener) } }
    private val lineLoginHelper by lazy { LineLoginManager().apply { initialize(requireActivity(), loginListener) } }
    /**
     * Built without an init step. It receives the activity and loginListener on each login call
     * instead.
     */
    private val taptapLoginHelper by lazy {
        TapTapLoginManager()
    }

    /**
     * Wraps the email and password inputs found in the root view. The login button reads it, and
     * onStop tells it to dismiss its history popup.
     */
    private var credentialsHelper: LoginInputView? = null

    private var forgotText: TextView? = null
    private var registerText: TextView? = null
    private var loginButton: TextView? = null

    /**
     * Small icon buttons, one per provider. Each starts visible only when its InitData flag is on,
     * and the layout passes may hide some of them in favour of a large-button variant.
     */
    private var facebookButton: View? = null
    private var naverButton: View? = null
    private var googleButton: View? = null
    private var xButton: View? = null
    private var lineButton: View? = null
    private var vkButton: View? = null
    private var appleButton: View? = null
    private var playGameButton: View? = null
    private var telegramButton: View? = null
    private var epicButton: View? = null
    private var tiktokButton: View? = null
    private var kakaoButton: View? = null

    private var titleText: TextView? = null
    private var logoImage: ImageView? = null

    private var intervalText: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var agreementLayout: LinearLayout? = null
    private var clauseContent: TextView? = null
    private var agreeCheckBox: CheckBox? = null

    /**
     * Large-button layouts. Facebook has three entry points (facebookButton, fbLoginLayout,
     * fbLoginNewLayout) and guest has two (guestButton, guestLoginLayout), and onClick maps each
     * group to one login path. guestAndFbLayout is the row that holds the large guest and Facebook
     * buttons, with intervalText between them.
     */
    private var guestButton: View? = null
    private var googleLoginLayout: LinearLayout? = null
    private var fbLoginNewLayout: LinearLayout? = null
    private var fbLoginLayout: LinearLayout? = null
    private var taptapButton: View? = null
    private var qooButton: View? = null
    private var guestLoginLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginIconLayout: LinearLayout? = null
    private var guestAndFbLayout: LinearLayout? = null

    /**
     * A single callback shared by the provider helpers and by onActivityResult. openType is the
     * login type code. Only "8" and "6" are reported to LoginTracker, as the Google and Facebook
     * events, while every code reaches holder.
     */
    private val loginListener: CallbackAdapter = object : CallbackAdapter() {
        override fun onCancel(openType: String) {
            Log.d("GSLoginFragment", "loginCancel")
            if (openType == "8") {
                LoginTracker.trackGoogleCancel()
            } else if (openType == "6") {
                LoginTracker.trackFacebookCancel()
            }
            // Closes the waiting dialog opened by the Google and Qoo clicks, then returns holder
            // to its loading state.
            hideWaitingDialog()
            holder?.onLoading()
        }

        override fun onSuccess(
            uid: String,
            account: String?,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            Log.d("GSLoginFragment", "loginSuccessful $openType")
            if (openType == "8") {
                LoginTracker.trackGoogleSuccess()
            } else if (openType == "6") {
                LoginTracker.trackFacebookSuccess()
            }
            // Leaves the waiting dialog as it is and passes the identity and tokens unchanged to
            // holder.onDetail. For the TikTok path, appToken carries the code verifier set in
            // onActivityResult.
            holder?.onDetail(uid, account, accessToken, appToken, openType)
        }

        override fun onFail(openType: String, error: String) {
            Log.d("GSLoginFragment", "loginError $error")
            if (openType == "8") {
                LoginTracker.trackGoogleError(error)
            } else if (openType == "6") {
                LoginTracker.trackFacebookError(error)
            }
            // Closes the dialog, then passes the error text to holder.onMessage.
            hideWaitingDialog()
            holder?.onMessage(error)
        }
    }

    /**
     * Adjusts the large guest/Facebook row in portrait only; in landscape it just logs. It runs
     * after initViews has set each button's visibility from its flag, so its choices override
     * those.
     */
    private fun updatePortraitLayout() {
        if (UiUtils.isLandscape(requireContext())) {
            Log.d("GSLoginFragment", "Landscape")
        } else {
            // When config asks for the large Facebook button, that button replaces the small icon.
            // Because fbLoginLayout is now visible, the count-based layout below is skipped.
            if (InitData.showFBLogin && SDKImpl.getInstance().loginConfig.showFacebookLargeBtn()) {
                fbLoginLayout?.visibility = View.VISIBLE
                facebookButton?.visibility = View.GONE
            }
            // 大按钮未显示时才按登录方式数量调整布局
            if (fbLoginLayout?.visibility != View.VISIBLE) {
                val initData = UserDataManager.initData
                val cloudLoginBts = initData.loginTypes.size
                val facebookLogin = InitData.showFBLogin
                val guestLogin = InitData.showGuestLogin
                val emailLogin = initData.loginTypes.contains("13")

                // The large guest/Facebook row is used in two cases: the server lists at most
                // three login types and either provider is enabled, or it lists exactly four that
                // include "13" with both Facebook and guest enabled. Example: four types
                // containing "13" with both flags on shows the row, while four types without "13"
                // hides it.
                if ((cloudLoginBts <= 3 && (facebookLogin || guestLogin))
                    || (cloudLoginBts == 4 && emailLogin && facebookLogin && guestLogin)
                ) {
                    guestAndFbLayout?.visibility = View.VISIBLE

                    // A provider shown as a large button loses its small icon, and a disabled
                    // provider has its large layout hidden instead.
                    if (InitData.showGuestLogin) {
                        guestButton?.visibility = View.GONE
                    } else {
                        guestLoginLayout?.visibility = View.GONE
                    }
                    if (InitData.showFBLogin) {
                        facebookButton?.visibility = View.GONE
                    } else {
                        fbLoginNewLayout?.visibility = View.GONE
                    }

                    // The divider appears only when both large buttons stay visible. This also
                    // depends on the visibility each had from the inflated layout, since this code
                    // only ever hides them.
                    if (guestLoginLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                        intervalText?.visibility = View.VISIBLE
                    } else {
                        intervalText?.visibility = View.GONE
                    }

                    // With only Facebook left, the shared row is dropped and the standalone
                    // fbLoginLayout is shown in its place.
                    if (guestLoginLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
                        guestAndFbLayout?.visibility = View.GONE
                        fbLoginLayout?.visibility = View.VISIBLE
                    }
                } else {
                    guestAndFbLayout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Order matters here. Views are looked up first, provider visibility is set from the flags,
     * and only then do the portrait and landscape passes rearrange them. Each pass only logs in
     * the other orientation, so just one of them takes effect.
     */
    private fun initViews(rootView: View) {
        credentialsHelper = LoginInputView(requireActivity(), rootView)
        logoImage = rootView.findViewById(R.id.iv_login_logo)
        titleText = rootView.findViewById(R.id.tv_title)
        forgotText = rootView.findViewById(R.id.tv_forgot)
        registerText = rootView.findViewById(R.id.tv_register)
        loginButton = rootView.findViewById(R.id.btn_login)

        facebookButton = rootView.findViewById(R.id.bottom_login_facebook)
        naverButton = rootView.findViewById(R.id.bottom_login_naver)
        xButton = rootView.findViewById(R.id.bottom_login_x)
        lineButton = rootView.findViewById(R.id.bottom_login_line)
        vkButton = rootView.findViewById(R.id.bottom_login_vk)
        appleButton = rootView.findViewById(R.id.bottom_login_apple)
        playGameButton = rootView.findViewById(R.id.bottom_login_playgame)
        taptapButton = rootView.findViewById<View>(R.id.bottom_login_taptap)
        qooButton = rootView.findViewById(R.id.bottom_login_qoo)
        tiktokButton = rootView.findViewById(R.id.bottom_login_tiktok)
        kakaoButton = rootView.findViewById(R.id.bottom_login_kakao)
        telegramButton = rootView.findViewById(R.id.bottom_login_telegram)
        epicButton = rootView.findViewById(R.id.bottom_login_epic)
        googleButton = rootView.findViewById(R.id.bottom_login_google)
        guestButton = rootView.findViewById(R.id.bottom_login_guest)

        googleLoginLayout = rootView.findViewById(R.id.ll_google_login)
        fbLoginLayout = rootView.findViewById(R.id.ll_fb_login)
        guestLoginLayout = rootView.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = rootView.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = rootView.findViewById(R.id.ll_fb_login_new)
        intervalText = rootView.findViewById(R.id.interval_tv)
        emailPasswordLayout = rootView.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = rootView.findViewById(R.id.ll_forgot_regist)

        loginIconLayout = rootView.findViewById(R.id.layout_login_ib)

        // 用户协议
        clauseContent = rootView.findViewById(R.id.tv_clause_content)
        agreeCheckBox = rootView.findViewById(R.id.cb_agree)
        agreementLayout = rootView.findViewById(R.id.ll_agreement)

        // exit 按钮
        val exitButton = rootView.findViewById<View>(R.id.ib_exit)
        // The exit button is optional in the layout. It acts as a back press, and the boolean
        // returned by onBackPressed is ignored here.
        if (exitButton != null) {
            exitButton.setOnClickListener { onBackPressed() }
        }

        val fl = rootView.findViewById<FrameLayout?>(R.id.frame_login)
        // 登录窗口背景图设置
        val loginBgId: Int = resources.getIdentifier(
            "bg_login_hw",
            "drawable",
            requireActivity().packageName
        )
        if (loginBgId != 0 && fl != null) fl.setBackgroundResource(loginBgId)

        // 仅第三方登录
        if (!InitData.showEmailLogin) {
            // Without email login, the input fields, the forgot/register row and the login button
            // are hidden. An alternate background, if the app has one, then replaces the one set
            // above.
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE

            val automaticBgId: Int = resources.getIdentifier(
                "bg_automatic_hw",
                "drawable",
                requireActivity().packageName
            )
            if (automaticBgId != 0 && fl != null) fl.setBackgroundResource(automaticBgId)
        }

        // Exactly one of logo and title is shown, both chosen by the same config flag.
        logoImage?.visibility = if (SdkConfig.getInstance().showLogo) View.VISIBLE else View.GONE
        titleText?.visibility = if (SdkConfig.getInstance().showLogo) View.GONE else View.VISIBLE

        // Google starts as its large layout rather than the small icon; updateLandscapeLayout may
        // swap the two.
        googleLoginLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        xButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        kakaoButton?.visibility = if (InitData.showKaKaoLogin) View.VISIBLE else View.GONE
        telegramButton?.visibility = if (InitData.showTelegramLogin) View.VISIBLE else View.GONE
        epicButton?.visibility = if (InitData.showEpicLogin) View.VISIBLE else View.GONE

        updatePortraitLayout()
        updateLandscapeLayout()
    }

    /**
     * 检查用户协议是否已勾选，未勾选则 toast 提示并返回 true（拦截）
     */
    private fun checkAgreementAccepted(): Boolean {
        // A missing checkbox never blocks. Callers return as soon as this is true, so the guarded
        // flow does not start and pendingFailAction is left unchanged.
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            ToastUtil.showToast(
                activity, SDKImpl.getInstance().appContext.getString(R.string.sdk_agreement_content3)
            )
            return true
        }
        return false
    }

    private fun setupAgreement() {
        // Requests agreement data through AccountApi on every view creation, then decides whether
        // the terms row is shown.
        AccountApi.fetchAgreement()

        // When the terms row is shown, the checkbox starts from the saved choice. When it is
        // hidden, the box is forced checked so checkAgreementAccepted never blocks.
        if (SDKImpl.getInstance().loginConfig.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            UiUtils.setAgreementText(requireActivity(), clauseContent)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            // 无需展示隐私协议、用户协议，关闭时可隐藏此视图
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }

        // Registered after the initial isChecked assignment, so restoring the saved state or
        // forcing true does not write back to AgreementPrefs. Only the user's own toggles are
        // stored.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            val context = requireContext()
            AgreementPrefs.setAgreed(context, isChecked)
        }
    }

    /**
     * Rearranges the buttons in landscape only, and only when email login is visible and config
     * does not hide it in landscape.
     */
    private fun updateLandscapeLayout() {
        if (!UiUtils.isLandscape(requireContext())) {
            Log.d("GSLoginFragment", "not Landscape")
        } else {
            if (InitData.showEmailLogin && !SdkConfig.getInstance().hideLandscapeEmail) {
                titleText?.visibility = View.GONE
                // With more than two server login types, Google moves from its large layout to the
                // small icon.
                if (UserDataManager.initData.loginTypes.size > 2 && InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLoginLayout?.visibility = View.GONE
                }

                // The metadata value "LandscapeLargeBtn" names one login type code to promote back
                // to a large button: "6" takes the Facebook branch, "8" the Google branch and "1"
                // the guest branch. Any other non-blank value changes nothing. Example: "8" with
                // Google enabled undoes the swap just above.
                val landscapeLargeBtn =
                    MetaDataReader.getMetaString(requireContext(), "LandscapeLargeBtn")!!
                if (landscapeLargeBtn.isNotBlank()) {
                    when (landscapeLargeBtn) {
                        "6" -> {
                            // Facebook alone fills the shared row: its large layout is shown, and
                            // the guest layout and divider are hidden.
                            if (InitData.showFBLogin) {
                                facebookButton?.visibility = View.GONE
                                guestAndFbLayout?.visibility = View.VISIBLE
                                fbLoginNewLayout?.visibility = View.VISIBLE
                                guestLoginLayout?.visibility = View.GONE
                                intervalText?.visibility = View.GONE
                            }
                        }

                        "8" -> {
                            if (InitData.showGoogleLogin) {
                                googleButton?.visibility = View.GONE
                                googleLoginLayout?.visibility = View.VISIBLE
                            }
                        }

                        "1" -> {
                            // Guest alone fills the shared row, the mirror of the "6" case.
                            if (InitData.showGuestLogin) {
                                guestButton?.visibility = View.GONE
                                guestAndFbLayout?.visibility = View.VISIBLE
                                guestLoginLayout?.visibility = View.VISIBLE
                                intervalText?.visibility = View.GONE
                                fbLoginNewLayout?.visibility = View.GONE
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 登录点击
     */
    private fun setClickListeners() {
        // All of these views dispatch through onClick, which applies the agreement check once for
        // the whole group.
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)

        // Once the agreement check passes, forgot and register route to holder.onHidden and
        // holder.onRetry respectively.
        forgotText?.setOnClickListener {
            if (checkAgreementAccepted()) return@setOnClickListener
            holder?.onHidden()
        }
        registerText?.setOnClickListener {
            if (checkAgreementAccepted()) return@setOnClickListener
            holder?.onRetry()
        }

        // If the email or password is empty, the click does nothing. Otherwise type code "13" is
        // recorded before the credentials go to holder.onResult; the non-null assertions rely on
        // TextUtils.isEmpty having already ruled out null.
        loginButton?.setOnClickListener(DebouncedClickListener { v: View? ->
            if (checkAgreementAccepted()) return@DebouncedClickListener
            val email = if (credentialsHelper != null) credentialsHelper!!.getEmail() else null
            val password = if (credentialsHelper != null) credentialsHelper!!.getPassword() else null
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
                HWLoginActivity.pendingFailAction = "13"
                holder?.onResult(email!!, password!!)
            }
        })

        // 第三方登录
        playGameButton?.setOnClickListener(View.OnClickListener {
            // Each of these provider clicks stores its type code in the static
            // HWLoginActivity.pendingFailAction before starting, so the field holds the code of
            // the latest flow that set it.
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "17"
            PlayGameLoginHelper.login(requireActivity(), loginListener)
        })
        naverButton?.setOnClickListener(View.OnClickListener {
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "9"
            naverLoginHelper.login(activity)
        })
        xButton?.setOnClickListener(View.OnClickListener {
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "10"
            twitterLoginHelper.login(activity)
        })
        lineButton?.setOnClickListener(View.OnClickListener {
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "11"
            lineLoginHelper.login(activity)
        })

        vkButton?.setOnClickListener(View.OnClickListener {
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "14"
            // The VK result is read back in onActivityResult under request code 1211, where it is
            // turned into loginListener calls with code "14".
            VKLoginHelper.start(requireActivity())
        })

        appleButton?.setOnClickListener(View.OnClickListener {
            Log.d("GSLoginFragment", "appleLogin")
            if (checkAgreementAccepted()) return@OnClickListener
            HWLoginActivity.pendingFailAction = "16"
            // Uses the nullable activity and skips the call when the fragment is detached, whereas
            // the requireActivity calls nearby would throw instead.
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                AppleLoginHelper.login(fragmentActivity, loginListener)
            }
        })

        taptapButton?.setOnClickListener(View.OnClickListener {
            // Passes the activity and loginListener at call time, because this helper was built
            // without an init step.
            HWLoginActivity.pendingFailAction = "21"
            taptapLoginHelper.login(requireActivity(), loginListener)
        })

        qooButton?.setOnClickListener(View.OnClickListener {
            // Shows the waiting dialog before the Qoo flow; loginListener closes it on cancel or
            // failure.
            showWaitingDialog("")
            HWLoginActivity.pendingFailAction = "24"
            QooLoginManager.login(requireActivity(), loginListener)
        })

        tiktokButton?.setOnClickListener(View.OnClickListener {
            HWLoginActivity.pendingFailAction = "27"
            // The TikTok result is read back in onActivityResult under request code 1024, as type
            // code "27".
            TikTokLoginHelper.start(requireActivity())
        })

        kakaoButton?.setOnClickListener(View.OnClickListener {
            KakaoLoginHelper.loginWithKakao(requireContext(), loginListener)
        })

        telegramButton?.setOnClickListener(View.OnClickListener {
            TGLoginActivity.start(requireActivity())
        })

        epicButton?.setOnClickListener(View.OnClickListener {
            EpicLoginAct.launchForLogin(requireActivity())
        })

        // One shared touch listener gives press feedback to every button listed here.
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        xButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        taptapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
        telegramButton?.setOnTouchListener(touchListener)
        epicButton?.setOnTouchListener(touchListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards each result to every enabled provider helper, so whichever helper started the
        // request can pick it up. Request codes are only compared here for VK and TikTok; the
        // other helpers receive the raw codes.
        super.onActivityResult(requestCode, resultCode, data)
        // facebook 与 google 登录需要返回的参数处理登录

        if (InitData.showFBLogin) {
            facebookLoginHelper.onLoginResult(requestCode, resultCode, data)
        }
        if (InitData.showGoogleLogin) {
            GoogleSignInManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterLoginHelper.onLoginResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineLoginHelper.onLoginResult(requestCode, resultCode, data)
        }

        if (InitData.showTelegramLogin) {
            TGLoginActivity.handleActivityResult(requestCode, resultCode, data, loginListener)
        }

        // Because of the else-if, a result matched by the VK branch is never also tried as TikTok.
        // Both branches also require their provider flag.
        if (InitData.showVKLogin && requestCode == 1211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The uid is read as a long extra with -1 as the default and passed on as a
                    // string.
                    val vkUid = data?.getLongExtra("uid", -1L)
                    val vkToken = data?.getStringExtra("token")
                    Log.d("GSLoginFragment", "vk login success uid=$vkUid")
                    loginListener.onSuccess(vkUid.toString(), "", vkToken, "", "14")
                }

                Activity.RESULT_CANCELED -> {
                    loginListener.onCancel("14")
                }

                else -> {
                    // A missing error extra becomes an empty message.
                    val errorMsg = data?.getStringExtra("error") ?: ""
                    loginListener.onFail("14", errorMsg)
                }
            }
        } else if (InitData.showTiktok && requestCode == 1024) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // This path supplies no account. The access token and code verifier are passed
                    // as accessToken and appToken, for holder to use.
                    val tiktokAccessToken = data?.getStringExtra("Access_Token")
                    val tiktokCodeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSLoginFragment", "tiktok login success")

                    loginListener.onSuccess(
                        "null", "", tiktokAccessToken, tiktokCodeVerifier, "27"
                    )
                }

                Activity.RESULT_CANCELED -> {
                    loginListener.onCancel("27")
                }

                else -> {
                    val errorMsg = data?.getStringExtra("error") ?: ""
                    loginListener.onFail("27", errorMsg)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // The agreement check covers all three branches. Guest hands straight to holder.onEmpty
        // with no provider, while Google also opens the waiting dialog that loginListener closes
        // on cancel or failure.
        if (checkAgreementAccepted()) return
        val viewId = v.id
        if (viewId == R.id.ll_guest_login_new || viewId == R.id.bottom_login_guest) {
            HWLoginActivity.pendingFailAction = "1"
            holder?.onEmpty()
        } else if (viewId == R.id.ll_fb_login_new || viewId == R.id.ll_fb_login || viewId == R.id.bottom_login_facebook) {
            HWLoginActivity.pendingFailAction = "6"
            LoginTracker.trackFacebookClick()
            facebookLoginHelper.login(activity)
        } else if (viewId == R.id.bottom_login_google || viewId == R.id.ll_google_login) {
            HWLoginActivity.pendingFailAction = "8"
            LoginTracker.trackGoogleClick()
            showWaitingDialog("")
            GoogleSignInManager.startSignIn(requireActivity(), loginListener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Records page creation with LoginTracker before any view exists, once each time the
        // fragment is created.
        LoginTracker.onLoginPageCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        Log.d("GSLoginFragment", "onCreateView")

        // Inflated with attachToRoot false, because the fragment returns the view rather than
        // adding it to the container itself.
        val rootView = inflater.inflate(R.layout.hw_fragment_login, container, false)

        // setClickListeners needs the fields filled by initViews, and setupAgreement needs
        // agreeCheckBox, so this order must be kept.
        initViews(rootView)
        setClickListeners()
        setupAgreement()

        // Runs last and only touches the separate last-login badge views, so it does not disturb
        // the visibility set above.
        showLastLoginFlag(rootView)

        return rootView
    }

    /**
     * Subscribed through EventBus with ThreadMode.MAIN, so each ApiResult is delivered on the main
     * thread and matched by its name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ApiResult) {
        when (event.name) {
            "action.login_failed" -> {}
        }
    }

    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        // Closes the input helper's history popup when the fragment stops.
        if (credentialsHelper != null) {
            credentialsHelper!!.dismissHistoryPopup()
        }
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        // Handles both the system back press and the exit button. It records the event, clears the
        // stored session and tells holder to log out; returning true marks the press as consumed.
        LoginTracker.trackBackPress()
        UserDataManager.clearSession()
        holder?.onLogout()
        return true
    }

    /**
     * 显示上次登录方式的标记
     */
    private fun showLastLoginFlag(containerView: View) {
        // The feature stays off unless the metadata flag "ShowLastLogin" is true. An empty code
        // means there was no earlier login, and codes "13" and "1" get no badge.
        if (!MetaDataReader.getMetaBoolean(requireContext(), "ShowLastLogin")) {
            return
        }
        val lastLoginInfo = LastLoginManager.getLastLoginInfo()
        val openType = lastLoginInfo.lastOpenType
        if (openType.isEmpty() || openType == "13" || openType == "1") {
            return
        }

        // Each listed code reveals the badge beside its provider button, looked up in the passed
        // root view. An unlisted code shows nothing.
        when (openType) {
            "8" -> {
                val ggView = containerView.findViewById<View?>(R.id.flag_last_login_google)
                ggView?.visibility = View.VISIBLE
            }
            "6" -> {
                val fbView = containerView.findViewById<View?>(R.id.flag_last_login_fb)
                fbView?.visibility = View.VISIBLE
            }
            "9" -> {
                val naverView = containerView.findViewById<View?>(R.id.flag_last_login_naver)
                naverView?.visibility = View.VISIBLE
            }
            "10" -> {
                val xView = containerView.findViewById<View?>(R.id.flag_last_login_x)
                xView?.visibility = View.VISIBLE
            }
            "11" -> {
                val lineView = containerView.findViewById<View?>(R.id.flag_last_login_line)
                lineView?.visibility = View.VISIBLE
            }
            "14" -> {
                val vkView = containerView.findViewById<View?>(R.id.flag_last_login_vk)
                vkView?.visibility = View.VISIBLE
            }
            "16" -> {
                val appleView = containerView.findViewById<View?>(R.id.flag_last_login_apple)
                appleView?.visibility = View.VISIBLE
            }
            "17" -> {
                val playView = containerView.findViewById<View?>(R.id.flag_last_login_playgame)
                playView?.visibility = View.VISIBLE
            }
            "21" -> {
                val tapView = containerView.findViewById<View?>(R.id.flag_last_login_taptap)
                tapView?.visibility = View.VISIBLE
            }
            "24" -> {
                val qooView = containerView.findViewById<View?>(R.id.flag_last_login_qoo)
                qooView?.visibility = View.VISIBLE
            }
            "27" -> {
                val ttView = containerView.findViewById<View?>(R.id.flag_last_login_tk)
                ttView?.visibility = View.VISIBLE
            }
            "31" -> {
                val kkView = containerView.findViewById<View?>(R.id.flag_last_login_kakao)
                kkView?.visibility = View.VISIBLE
            }
            "32" -> {
                val tgView = containerView.findViewById<View?>(R.id.flag_last_login_telegram)
                tgView?.visibility = View.VISIBLE
            }
            "33" -> {
                val epicView = containerView.findViewById<View?>(R.id.flag_last_login_epic)
                epicView?.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Dims the pressed view to 0.6 alpha on ACTION_DOWN and restores 1.0 on release or cancel.
         * Returning false leaves the event unconsumed, so the click listeners still fire.
         */
        private fun onButtonTouch(v: View, event: MotionEvent): Boolean {
            // 视觉反馈：点击时透明度变化
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
            }
            return false
        }

        /**
         * A single stateless instance held in the companion object, shared by every button and
         * every fragment instance.
         */
        private val touchListener: View.OnTouchListener =
            View.OnTouchListener { v, event -> onButtonTouch(v, event) }
    }
}
