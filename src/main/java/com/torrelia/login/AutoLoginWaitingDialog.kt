/*
 * Shows a waiting dialog that counts down before logging in automatically with a stored token,
 * while the user can still cancel and switch accounts. newInstance packs the name and token into
 * arguments and holds the listener weakly. show commits the fragment and starts a daemon Timer
 * whose task posts message 1 every 500 ms to a main-thread Handler. That handler shrinks
 * countdownMillis, redraws the button text and, once the value drops below 500, calls onAutoLogin.
 * Every dismissal stops the timer and purges queued ticks, and showLoginSuccess later swaps in the
 * success state before reporting success.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.InitData
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import android.content.DialogInterface

class AutoLoginWaitingDialog : DialogFragment() {
    /**
     * Read from arguments in onCreate; a null userName hides the account row in bindViews, and
     * lastToken is passed unchanged to onAutoLogin.
     */
    private var userName: String? = null
    private var lastToken: String? = null

    private var accountNameView: TextView? = null
    private var loginStateView: TextView? = null
    private var cancelButton: TextView? = null
    private var progressBar: ProgressBar? = null
    private var successIcon: ImageView? = null

    private var countdownTimer: Timer? = null
    /**
     * Weak, so the dialog does not keep the listener alive; only newInstance sets it, and each
     * callback is skipped if it is null or already collected.
     */
    private var listenerRef: WeakReference<AutoLoginListener>? = null

    // 剩余倒计时(ms)
    private var countdownMillis = 3000

    // 倒计时文字高亮样式
    private class HighlightSpan : ClickableSpan() {
        /**
         * Only sets the color and never calls the ClickableSpan default, so the countdown digits
         * are recolored but not underlined like a link.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(
                SDKImpl.getInstance().context,
                R.color.sdk_auto_login_countdown_tv
            )
        }

        override fun onClick(widget: View) {}
    }

    /**
     * Bound to the main looper so that ticks sent from the timer thread change views on the main
     * thread; only the what value 1 is ever sent or removed.
     */
    @SuppressLint("HandlerLeak")
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        // 每次消息都缩减countdownMillis 500ms
        override fun handleMessage(msg: Message) {
            // countdownMillis starts at 3000, and the first tick comes 1000 ms after show. Ticks
            // then give 2500 and 2000 (shown as 2s), 1500 and 1000 (1s), 500 (text unchanged) and
            // 0, which triggers auto login about 4000 ms after show.
            countdownMillis -= 500
            // This first holds at 500. From then on, taps on the cancel button no longer register,
            // and only the auto-login branch on the next tick remains.
            if (countdownMillis < 1000) {
                cancelButton?.isClickable = false
            }
            // Below 500 the countdown has run out: the timer stops, the cancel button goes away,
            // the dialog can no longer be dismissed by back or outside touch, and the listener
            // receives the stored token for auto login. Ticks already queued are removed, so
            // onAutoLogin is called once.
            if (countdownMillis < 500) {
                // stop timer
                countdownTimer?.cancel()
                countdownTimer = null
                removeMessages(1)
                cancelButton?.visibility = View.GONE
                dialog?.setCancelable(false)
                listenerRef?.get()?.onAutoLogin(lastToken)
            } else if (isAdded) {
                // Refresh countdown
                if (dialog == null || !(dialog?.isShowing ?: false)) {
                    // Skips only the redraw when the dialog is hidden or gone; the countdown
                    // itself keeps decreasing.
                    return
                }

                // Integer division gives 0 at 500, so the button keeps showing 1s instead of 0s
                // for that last tick.
                if (countdownMillis / 1000 == 0) {
                    return
                }
                val countdownTextHeader = SDKImpl.getInstance().context.getString(
                    R.string.gs_autoLogin_btn_switch_account
                )
                // Must match the keyword passed below exactly, because highlightKeyword finds the
                // digits by text search; for example, 2500 gives 2s.
                val countdownTextBody = (countdownMillis / 1000).toString() + "s"
                val countdownTxt = "$countdownTextHeader $countdownTextBody"
                cancelButton?.text =
                    highlightKeyword(countdownTxt, countdownTextBody)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式
        setStyle(STYLE_NO_TITLE, theme)

        // Without arguments both fields stay null: the name row is hidden and onAutoLogin receives
        // null.
        arguments?.let {
            userName = it.getString(ARG_USER_NAME)
            lastToken = it.getString(ARG_LAST_TOKEN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.qg_view_waitting_auto, container, false).apply {
            // 绑定视图
            bindViews(this)
        }
    }

    /**
     * Reached from the cancel button, onPause and dismissAfterSuccess, which all call
     * dismissAllowingStateLoss. The timer and queued ticks are cleared first, so no tick can reach
     * onAutoLogin after the dialog closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // to handle cancel
        countdownTimer?.cancel()
        countdownTimer = null
        countdownHandler.removeMessages(1)
        // Below 500 auto login has already been requested, so no cancel is reported; at 500 or
        // more the countdown had not finished, and the close counts as a cancel.
        if (countdownMillis >= 500) {
            // cancel auto login
            listenerRef?.get()?.onLoginCancelled()
        }
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen ends the countdown; onDismiss then reports a cancel if the countdown
        // has not run out.
        dismissAllowingStateLoss()
    }

    /**
     * commitAllowingStateLoss keeps the commit from throwing after the host has saved its state.
     * The countdown starts here rather than in a lifecycle callback, so it runs only when the
     * dialog is shown through this overload.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.add(this, tag)
        val ret = transaction.commitAllowingStateLoss()
        // 开始倒计时
        countdownTimer = Timer(true)    //is daemon
        val timerTask = object : TimerTask() {
            override fun run() {
                countdownHandler.sendEmptyMessage(1)
            }
        }
        // First tick after 1000 ms, then every 500 ms; each run only posts a message, so all
        // countdown work happens in the handler.
        countdownTimer?.scheduleAtFixedRate(
            timerTask,
            1000L,
            500L
        )
        return ret
    }

    /**
     * Called after the user cancels. It signs out of each social provider the init data enables;
     * the callbacks only log, and nothing waits for them to finish.
     */
    private fun logoutAllSocialAccounts() {
        if (InitData.showGoogleLogin) {
            GoogleSignInManager.signOut(requireActivity(), null)
        }
        if (InitData.showFBLogin) {
            val fbLoginHelper = FacebookLoginHelper()
            fbLoginHelper.setCallback(
                object : CallbackAdapter() {
                    override fun onFinish() {
                        Log.d("GSAutoLoginWaitingFra", "Facebook logout")
                    }
                }
            )
            fbLoginHelper.logout()
        }
        if (InitData.showNaverLogin) {
            val naverLoginHelper = NaverLoginHelper()
            naverLoginHelper.setCallback(object :
                CallbackAdapter() {
                override fun onFinish() {
                    Log.e("GSAutoLoginWaitingFra", "naver logout")
                }
            })
            // Naver logout takes the SDK's activity rather than this fragment's.
            naverLoginHelper.logout(SDKImpl.getInstance().activity)
        }
        if (InitData.showTwitterLogin) {
            val twitterLoginHelper = TwitterLoginHelper()
            twitterLoginHelper.setCallback(object :
                CallbackAdapter() {
                override fun onFinish() {
                    Log.e("GSAutoLoginWaitingFra", "twitter logout")
                }
            })
            twitterLoginHelper.logout()
        }
        if (InitData.showLineLogin) {
            val lineLoginManager = LineLoginManager()
            lineLoginManager.setCallback(object :
                CallbackAdapter() {
                override fun onFinish() {
                    Log.e("GSAutoLoginWaitingFra", "line logout")
                }
            })
            lineLoginManager.logout()
        }
    }

    // 视图绑定
    private fun bindViews(view: View) {
        accountNameView = view.findViewById(R.id.qg_txt_auto_account)
        loginStateView = view.findViewById(R.id.qg_txt_auto_login_state)
        cancelButton = view.findViewById(R.id.qg_btn_login_cancel_auto)
        progressBar = view.findViewById(R.id.qg_prog_login)
        successIcon = view.findViewById(R.id.qg_img_login_success_state)

        userName?.let {
            val sb = StringBuilder(it)
            // Names longer than 15 characters are cut to 15 and given "...", so a 20-character
            // name shows as 18 characters.
            if (sb.length > 15) {
                sb.delete(15, sb.length)
                sb.append("...")
            }
            accountNameView?.text = sb
        } ?: run {
            // username null
            accountNameView?.visibility = View.GONE
        }

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close the dialog, so the cancel button is the only
        // way for the user to leave it.
        setCancelable(false)
        val countdownTxtHeader =
            SDKImpl.getInstance().context.getString(R.string.gs_autoLogin_btn_switch_account)
        // The starting value of 3000 shows as 3s until the first tick arrives.
        val countdownTxtBody = "${countdownMillis / 1000}s"
        val countdownTxt = "$countdownTxtHeader $countdownTxtBody"
        cancelButton?.text =
            highlightKeyword(countdownTxt, countdownTxtBody)
        // Stops the countdown before dismissing so no queued tick can reach onAutoLogin; the
        // dismissal then reports onLoginCancelled through onDismiss.
        cancelButton?.setOnClickListener {
            // cancel auto login
            countdownTimer?.cancel()
            countdownTimer = null
            countdownHandler.removeMessages(1)
            dismissAllowingStateLoss()
            logoutAllSocialAccounts()
        }
    }

    // 显示登录成功状态
    fun showLoginSuccess() {
        // Uses the user from UserDataManager, not the name passed in. Guests get the localized
        // guest label only while the fragment is added, and a missing user shows an empty name.
        val data = UserDataManager.userData
        var name = data?.username ?: ""
        if (UserDataManager.userData?.isGuest == true && isAdded) {
            name = SDKImpl.getInstance().context.getString(R.string.gs_login_msg_guest_username)
        }
        // Same cut as in bindViews: 15 characters plus "...".
        if (name.length > 15) {
            val sb = StringBuilder(name)
            sb.delete(15, sb.length)
            sb.append("...")
            name = sb.toString()
        }
        accountNameView?.text = name
        loginStateView?.text = SDKImpl.getInstance().context.getString(R.string.gs_login_msg_success)
        progressBar?.visibility = View.GONE
        successIcon?.visibility = View.VISIBLE

        // Delay dismissal if activity is still available
        if (activity != null) {
            // Keeps the success state on screen for 500 ms before closing; with no activity, the
            // dialog stays open and onLoginSucceeded is not called.
            Handler(Looper.getMainLooper()).postDelayed({
                dismissAfterSuccess()
            }, 500)
        }
    }

    private fun dismissAfterSuccess() {
        dismissAllowingStateLoss()
        // The dismissal runs onDismiss, which also calls onLoginCancelled if countdownMillis is
        // still 500 or more at that point.
        listenerRef?.get()?.onLoginSucceeded()
    }

    // 监听器接口
    interface AutoLoginListener {
        /**
         * Called after the success state has been shown for 500 ms.
         */
        fun onLoginSucceeded()

        /**
         * Called from onDismiss when the dialog closes before the countdown runs out.
         */
        fun onLoginCancelled()

        /**
         * Called once, when the countdown runs out, with the token from the arguments, which may
         * be null.
         */
        fun onAutoLogin(token: String?)
    }

    companion object {
        private const val ARG_USER_NAME = "user_name"
        private const val ARG_LAST_TOKEN = "last_token"

        // 创建对话框并传入参数与监听器
        @JvmStatic
        fun newInstance(
            userName: String,
            userToken: String,
            listener: AutoLoginListener,
        ): AutoLoginWaitingDialog {
            // Name and token go into the arguments Bundle for onCreate to read; the listener lives
            // only in listenerRef.
            return AutoLoginWaitingDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_USER_NAME, userName)
                    putString(ARG_LAST_TOKEN, userToken)
                }
                listenerRef = WeakReference(listener)
            }
        }
    }

    /**
     * Colors the first occurrence of keyWords in helpWords, or returns the text unstyled if it is
     * absent. For "X 2s" with "2s", the start is 2 and the span covers indices 2 to 4. The replace
     * call puts back the same text, so the characters do not change.
     */
    private fun highlightKeyword(helpWords: String, keyWords: String): SpannableStringBuilder {
        val keywordStartIndex = helpWords.indexOf(keyWords, 0)
        if (keywordStartIndex < 0) {
            return SpannableStringBuilder(helpWords)
        }
        val keywordEndIndex = keywordStartIndex + keyWords.length
        val spStr = SpannableStringBuilder(helpWords).apply {
            clearSpans()
            replace(keywordStartIndex, keywordEndIndex, keyWords)
            setSpan(
                HighlightSpan(),
                keywordStartIndex,
                keywordStartIndex + keyWords.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spStr

    }
}
