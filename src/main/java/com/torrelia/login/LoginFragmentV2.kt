/*
 * Shows the social, email and guest login choices and sends each one through its provider helper.
 * InitData flags, read in bindViews, decide which buttons are visible, and SdkConfig decides
 * whether the logo or the title text shows. A click starts a provider login. Results come back
 * through onActivityResult, which forwards them to each enabled helper, or directly into
 * loginCallback, which records tracking events and passes the outcome to holder. bindViews must
 * run before setupClickListeners, because listeners attach only to views that have already been
 * found.
 */
package com.torrelia.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

class LoginFragmentV2 : AbstractLoadingFragment() {
    private var lineLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var guestLayout: LinearLayout? = null
    private var logoView: ImageView? = null
    private var titleView:TextView?=null

    /**
     * Every provider helper shares this callback. openType "8" is tracked as Google and "6" as
     * Facebook; any other type skips tracking but still reaches holder. Because holder is read
     * with ?., a result that arrives while holder is null is dropped after tracking.
     */
    private val loginCallback: CallbackAdapter = object : CallbackAdapter() {
        override fun onCancel(openType: String) {
            if (openType.equals("8")) {
                LoginTracker.trackGoogleCancel();
            } else if (openType.equals("6")) {
                LoginTracker.trackFacebookCancel();
            }
            // A cancel returns to the loading state through onLoading and reports no message.
            holder?.onLoading()
        }

        override fun onSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            if (openType.equals("8")) {
                LoginTracker.trackGoogleSuccess();
            } else if (openType.equals("6")) {
                LoginTracker.trackFacebookSuccess();
            }
            // All five values are passed on unchanged, and holder decides what to do with the
            // session.
            holder?.onDetail(
                 uid,
                 userName,
                 accessToken,
                 appToken,
                 openType
            )
        }

        override fun onFail(openType: String, message: String) {
            if (openType.equals("8")) {
                LoginTracker.trackGoogleError(message);
            } else if (openType.equals("6")) {
                LoginTracker.trackFacebookError(message);
            }
            // The failure message is tracked for Google or Facebook only, and it is always shown
            // through onMessage.
            holder?.onMessage(message)
        }
    };

    /**
     * Created on first use, so a provider that is never clicked and never gets a result forwarded
     * builds no helper. The Line and Twitter helpers call requireActivity at that moment, so the
     * fragment must be attached.
     */
    private val facebookHelper by lazy {
        FacebookLoginHelper().apply {
            setCallback(loginCallback)
        }
    }
    private val lineHelper by lazy {
        LineLoginManager().apply {
            initialize(requireActivity(), loginCallback)
        }
    }
    private val twitterHelper by lazy {
        TwitterLoginHelper().apply {
            init(requireActivity(), loginCallback)
        }
    }


    /**
     * Each result is offered to every enabled provider in turn, so each helper has to ignore
     * request codes that are not its own. Checking the InitData flags first also stops this method
     * from creating the lazy helpers of disabled providers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (InitData.showFBLogin)
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        if (InitData.showGoogleLogin)
            GoogleSignInManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
        if (InitData.showLineLogin)
            lineHelper.onLoginResult(requestCode, resultCode, data)
        if (InitData.showTwitterLogin)
            twitterHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginTracker.onLoginPageCreate();
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("LoginFragmentV2", "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.hw_fragment_login_v2, container, false)

        bindViews(view)
        setupClickListeners()
        setupTitle()

        return view
    }

    private fun bindViews(view: View) {
        lineLayout = view.findViewById(R.id.ll_line)
        facebookLayout = view.findViewById(R.id.ll_facebook)
        googleLayout = view.findViewById(R.id.ll_google)
        appleLayout = view.findViewById(R.id.ll_apple)
        emailLayout = view.findViewById(R.id.ll_email)
        twitterLayout = view.findViewById(R.id.ll_twitter)
        guestLayout = view.findViewById(R.id.ll_guest)
        logoView = view.findViewById(R.id.iv_login_logo)
        titleView= view.findViewById(R.id.tv_title)

        // GONE is used instead of INVISIBLE, so a disabled provider takes no space in the layout.
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        guestLayout?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE

        // Only one of logo and title shows: when showLogo is false, the title text takes the
        // logo's place.
        if (!SdkConfig.getInstance().showLogo) {
            logoView?.visibility= View.GONE
            titleView?.visibility = View.VISIBLE
        } else {
            logoView?.visibility= View.VISIBLE
            logoView?.setImageResource(R.drawable.login_logo)
            titleView?.visibility = View.GONE
        }
    }

    /**
     * The back press is recorded and turned into a logout request through holder, and false is
     * returned to the base class.
     */
    override fun onBackPressed(): Boolean {
        LoginTracker.trackBackPress();
        holder?.onLogout()
        return false
    }

    private fun setupClickListeners() {
        lineLayout?.setOnClickListener(this::onLineClick)
        facebookLayout?.setOnClickListener(this::onFacebookClick)
        googleLayout?.setOnClickListener(this::onGoogleClick)
        appleLayout?.setOnClickListener(this::onAppleClick)
        emailLayout?.setOnClickListener(this::onEmailClick)
        twitterLayout?.setOnClickListener(this::onTwitterClick)
        guestLayout?.setOnClickListener(this::onGuestClick)
    }

    private fun setupTitle() {
    }

    private fun onLineClick(view: View) {
        Log.d("LoginFragmentV2", "lineTV")
        // Unlike the Facebook and Google clicks, a Line click is not tracked.
        lineHelper.login(activity)
    }

    private fun onFacebookClick(view: View) {
        Log.d("LoginFragmentV2", "facebookTV")
        LoginTracker.trackFacebookClick()
        facebookHelper.login(activity)
    }

    private fun onGoogleClick(view: View) {
        Log.d("LoginFragmentV2", "googleTV")
        LoginTracker.trackGoogleClick()
        // Google sign-in has no helper field: the shared manager gets the callback directly, and
        // its activity result also arrives through onActivityResult.
        GoogleSignInManager.startSignIn(requireActivity(), loginCallback)
    }

    private fun onAppleClick(view: View) {
        Log.d("LoginFragmentV2", "appleTV")
        // Apple login starts only while an activity is attached; otherwise the click does nothing.
        activity?.let { AppleLoginHelper.login(it, loginCallback) }
    }

    private fun onEmailClick(view: View) {
        Log.d("LoginFragmentV2", "email")
        // No provider flow starts here; the email login is handed to holder with code 10.
        holder?.onCode(10)
    }

    /**
     * 游客登录
     */
    private fun onGuestClick(view: View) {
        Log.d("LoginFragmentV2", "guest")
        // holder takes over through onEmpty, with no provider or tracking involved.
        holder?.onEmpty()
    }

    private fun onTwitterClick(view: View) {
        Log.d("LoginFragmentV2", "twitter")
        // The Twitter result comes back through twitterHelper.onActivityResult only when
        // showTwitterLogin is set.
        twitterHelper.login(activity)
    }

    companion object
}
