/*
 * Shows the service and privacy agreement screen and controls whether the user may go on to login.
 * onCreate inflates the layout, runs initViews to wire the buttons, links and logo, then calls
 * AccountApi.fetchAgreement. The two link handlers read UserDataManager.agreement when tapped and
 * do nothing while it or its URL is null. Confirm needs both checkboxes ticked, records acceptance
 * through AgreementPrefs, launches HWLoginActivity and finishes. Cancel finishes the screen and
 * ends the whole process.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qk.unity.activity.AvalonWebActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity
import com.safedk.android.utils.Logger
import com.torrelia.login.AccountApi
import com.torrelia.login.AgreementLinkSpan
import com.torrelia.login.AgreementPrefs
import com.torrelia.login.DialogUtil
import com.torrelia.login.SdkConfig
import com.torrelia.login.UserDataManager

class AgreementActivity : BaseActivity() {
    /**
     * The checkboxes are null until initViews runs; onConfirm skips the check for any box that is
     * still null.
     */
    private var agreeCheckBox1: CheckBox? = null
    private var agreeCheckBox2: CheckBox? = null
    private var agreementContent: TextView? = null

    fun initViews() {
        agreeCheckBox1 = findViewById<CheckBox>(R.id.cb_agree_1)
        agreeCheckBox2 = findViewById<CheckBox>(R.id.cb_agree_2)

        // 取消按钮: closes the activity and kills the process
        findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancel(this, it) }

        // 开启游戏按钮
        findViewById<View>(R.id.btn_confirm).setOnClickListener { onConfirm(this, it) }

        // 协议内容 替换 《》 之间的文字为点击事件
        val helpTextStr : String = getString(R.string.qg_agree_service_and_policy)
        agreementContent = findViewById<TextView>(R.id.tv_agreement_content)

        // Each pair of indices marks the opening and closing quote marks of one document title.
        // For example, in "Read 《A》 and 《B》" the values are 5, 7, 13 and 15.
        var firstIndex: Int
        var firstEnd: Int
        var secondIndex: Int
        var secondEnd: Int
        if (helpTextStr.contains("《")) {
            firstIndex = helpTextStr.indexOf("《")
            firstEnd = helpTextStr.indexOf("》")
            // In this branch the second closing mark is searched for after the first closing mark.
            // In the other two branches the search starts after the matching opening mark.
            secondIndex = helpTextStr.indexOf("《", firstIndex + 1)
            secondEnd = helpTextStr.indexOf("》", firstEnd + 1)
        } else if (helpTextStr.contains("「")) {
            //如果是 繁体中文的的划线符
            firstIndex = helpTextStr.indexOf("「")
            firstEnd = helpTextStr.indexOf("」", firstIndex + 1)
            secondIndex = helpTextStr.indexOf("「", firstEnd + 1)
            secondEnd = helpTextStr.indexOf("」", secondIndex + 1)
        } else {
            //如果是 英文状态的的划线符
            firstIndex = helpTextStr.indexOf("\"")
            firstEnd = helpTextStr.indexOf("\"", firstIndex + 1)
            secondIndex = helpTextStr.indexOf("\"", firstEnd + 1)
            secondEnd = helpTextStr.indexOf("\"", secondIndex + 1)
        }
        val builder = SpannableStringBuilder(helpTextStr)
        // Spans are added only when a first opening mark exists. Each end index is +1 so the
        // closing mark is included, giving ranges [5,8) and [13,16) in the example above.
        if (firstIndex != -1) {
            // The first title's span gets 1 and the second title's span gets 2.
            builder.setSpan(AgreementLinkSpan(this, 1), firstIndex, firstEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(
                AgreementLinkSpan(
                    this,
                    2,
                ), secondIndex, secondEnd + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // hides the tint shown when a span is pressed.
        agreementContent?.setMovementMethod(LinkMovementMethod.getInstance())
        agreementContent?.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent))
        agreementContent?.setText(builder)

        val logo = findViewById<ImageView>(R.id.img_logo)
        if (SdkConfig.instance.showLogo) {
            logo?.setVisibility(View.VISIBLE)
        } else {
            // 部分内容隐藏区域
            logo?.setVisibility(View.GONE)
        }

        // These separate labels open the same two documents as the spans. The safe calls skip
        // wiring when the layout has no such view.
        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener {
            openAgreement(
                this@AgreementActivity,
                it
            )
        }
        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener {
            openPrivacy(
                this@AgreementActivity,
                it
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        initViews()
        // The agreement data is requested only after the views are wired.
        AccountApi.fetchAgreement()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the text releases the spanned content, whose spans were built with this
        // activity.
        agreementContent?.setText(null)
    }

    private fun showAgreeWarning() {
        DialogUtil.showSingleButtonDialog(this, getString(R.string.gs_common_title_notification), getString(R.string.qg_agree_warning), null)
    }

    companion object {
        fun start(activity: Activity) {
            logAndStartActivity(activity, Intent(activity, AgreementActivity::class.java))
        }

        /**
         * Writes a fixed debug log line before starting. A null intent starts nothing.
         */
        fun logAndStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }

        private fun openAgreement(
            activity: AgreementActivity,
            it: View?
        ) {
            // Returns silently if the agreement data or its URL is null. A value starting with
            // "http" (which also covers https) is opened directly; any other value falls back to
            // the bundled URL string.
            val agreement = UserDataManager.agreement ?: return
            val agreementUrl = agreement.agreement ?: return
            if (agreementUrl.startsWith("http")) {
                AvalonWebActivity.start(activity, "", agreementUrl)
            } else {
                AvalonWebActivity.start(activity, "", activity.getString(R.string.qg_agreement_1_url))
            }
        }

        private fun openPrivacy(
            activity: AgreementActivity,
            it: View?
        ) {
            val agreement = UserDataManager.agreement ?: return
            val privacyUrl = agreement.privacy ?: return
            if (privacyUrl.startsWith("http")) {
                AvalonWebActivity.start(activity, "", privacyUrl)
            } else {
                AvalonWebActivity.start(activity, "", activity.getString(R.string.qg_agreement_2_url))
            }
        }

        /**
         * Both boxes must be checked, each failure shows the same warning. Acceptance is saved
         * before login is launched, and finish removes this screen from the back stack.
         */
        private fun onConfirm(activity: AgreementActivity, it: View?) {
            val cb1 = activity.agreeCheckBox1
            val cb2 = activity.agreeCheckBox2
            if (cb1 != null && !cb1.isChecked()) {
                activity.showAgreeWarning()
                return
            }
            if (cb2 != null && !cb2.isChecked()) {
                activity.showAgreeWarning()
                return
            }
            AgreementPrefs.markAccepted(activity)
            HWLoginActivity.launch(activity, false)
            activity.finish()
        }

        private fun onCancel(activity: AgreementActivity, it: View?) {
            // Close this activity and kill the process
            activity.finish()
            // Ends the entire app process, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
