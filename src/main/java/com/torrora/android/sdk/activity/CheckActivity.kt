/*
 * Shows an update prompt comparing the available version with the installed one. The available
 * version comes from UserDataManager.initData.version, and the installed one from MetaDataReader.
 * Each version string is coloured orange within its line. "Later" either finishes the screen or,
 * when the update is forced, kills the process. "OK" opens the app's store page. Back is ignored
 * under a forced update.
 */
package com.torrora.android.sdk.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.BaseActivity
import com.safedk.android.utils.Logger
import com.torrelia.login.MetaDataReader
import com.torrelia.login.UserDataManager

class CheckActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_dialog_version_tips)
        showVersionInfo()
    }

    private fun showVersionInfo() {
        // update version
        val version = UserDataManager.initData.version
        // The new-version line is filled only when version data exists. The colour span runs from
        // the first occurrence of the version name to the end. For example, "New version:" plus "
        // 2.1" gives "New version: 2.1", so the span is [13,16).
        version?.let {
            var tips = resources.getString(R.string.hw_update_new_version) + " " + it.versionName
            var builder = SpannableStringBuilder(tips)
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.qg_txt_orange)), tips.indexOf("" + it.versionName), tips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_new)?.text = builder
        }

        // current version
        val curVersion = MetaDataReader.versionName(this)
        // The current-version line is always built, using the same label-space-version layout and
        // colour range as above.
        var tips = resources.getString(R.string.hw_update_current_version) + " " + curVersion
        var builder = SpannableStringBuilder(tips)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.qg_txt_orange)), tips.indexOf("" + curVersion), tips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_cur)?.text = builder

        findViewById<Button>(R.id.btn_later)?.setOnClickListener {
            onCloseClick(this, it)
        }

        findViewById<Button>(R.id.btn_ok)?.setOnClickListener {
            openMarket(this, it)
        }
    }

    /**
     * Under a forced update, closing ends the process so the outdated app cannot keep running.
     * Otherwise only this screen closes.
     */
    private fun onCloseClick(activity: CheckActivity, view: View) {
        val version = UserDataManager.initData.version
        if (version != null && version.isForceUpdate) {
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            finish()
        }
    }

    private fun openMarket(activity: CheckActivity, view: View) {
        try {
            // Builds a store details URI for the SDK context's package name. setPackage limits the
            // intent to the Play Store app, and NEW_TASK is added. If starting it throws, for
            // example because no activity can handle it, the exception is caught and printed.
            val uri: Uri = Uri.parse("market://details?id=" + SDKImpl.getInstance().getContext().getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            logAndStartFromContext(this@CheckActivity, intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * JvmStatic exposes start as a static method for Java callers.
         */
        @JvmStatic
        fun start(activity: Activity) {
            logAndStartActivity(activity, Intent(activity, CheckActivity::class.java))
        }

        fun logAndStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The lint suppression is needed because super is skipped when the update is forced, which
     * makes back do nothing.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        val version = UserDataManager.initData.version
        if (version != null && version.isForceUpdate) {
            // Forced update: back is ignored
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Same logging wrapper as logAndStartActivity, but it starts the activity from a Context.
     */
    fun logAndStartFromContext(context: Context, intent: Intent?) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
