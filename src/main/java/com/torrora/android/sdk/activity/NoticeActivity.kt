/*
 * Shows the notices in UserDataManager.pendingList as a row of radio-button tabs above a single
 * WebView. onCreate inflates one tab per notice, using the list index as both the view id and the
 * tag, and then loads notice 0. When a tab is checked, its tag is read back and the HTML content
 * of that notice is loaded into the WebView. The WebView is configured before any content is
 * loaded, then blanked, cleared and destroyed in onDestroy. The launcher adds
 * FLAG_ACTIVITY_NEW_TASK to the start intent.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.UserDataManager

class NoticeActivity : BaseActivity() {

    private val logTag = "GSNoticeAct"

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, NoticeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    private fun configureWebView() {
        // The cache is turned off so resources in the notice HTML are not served from the WebView
        // cache, and JavaScript is enabled for scripts inside that HTML.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }

    private fun loadNotice(position: Int) {
        // Positions past the end are ignored; with an empty pendingList, the loadNotice(0) call in
        // onCreate leaves the WebView blank.
        if (position >= UserDataManager.pendingList.size) {
            return
        }
        val notice = UserDataManager.pendingList[position]
        // The content is loaded as UTF-8 HTML with an empty base URL and no history URL.
        webView?.loadDataWithBaseURL("", notice.content, "text/html", "utf-8", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)
        webView = findViewById(R.id.noticeWebview)
        // The lookup is nullable, so if flBlack is absent no close handler is attached.
        findViewById<View?>(R.id.flBlack)?.setOnClickListener(this@NoticeActivity::onCloseClick)
        configureWebView()
        // 初始化标题
        for (i in 0 until UserDataManager.pendingList.size) {
            addTitleTab(
                findViewById(R.id.ll_type),
                i,
                UserDataManager.pendingList[i].title
            )
        }
        //默认加载第一条公告
        loadNotice(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empty content replaces the current notice before the history is cleared and the view is
        // destroyed.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun addTitleTab(linearLayout: LinearLayout, i: Int, name: String) {
        val radioButton =
            View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton
        // Only the first tab starts checked, which matches loadNotice(0). The check is set before
        // the listener is attached, so it does not load anything itself.
        if (i == 0) {
            radioButton.isChecked = true
        }
        radioButton.text = name.trim()
        radioButton.id = i
        // onTabChecked casts this tag back to Int and uses it as the pendingList index.
        radioButton.tag = i
        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            onTabChecked(
                buttonView,
                isChecked
            )
        }
        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout parent
        // accepts it.
        val lp = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, 0, 0, 0)
        linearLayout.addView(radioButton, lp)
    }

    private fun onTabChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Uncheck events also reach this listener, but they load nothing; only the tab being
        // checked loads its notice.
        if (isChecked) {
            loadNotice(buttonView.tag as Int)
        }
    }
}
