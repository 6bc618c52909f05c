/*
 * Shows short messages. When a live activity is given, it uses a centred toast built from the SDK
 * layout. When the activity is null, destroyed or finishing, it falls back to a plain toast on the
 * SDK's stored context.
 */
package com.torrelia.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl

object ToastUtil {
    fun showToastRes(activity: Activity?, resId: Int) {
        // A null activity gives null text, which showGlobalToast drops, so nothing is shown.
        showToast(activity, if (activity != null) activity.getString(resId) else null)
    }

    fun showToast(activity: Activity?, text: String?) {
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showGlobalToast(text)
            return
        }
        activity.runOnUiThread(Runnable { showToastOnUi(activity, text) })
    }

    private fun showGlobalToast(text: String?) {
        // Null or empty text, or a missing SDK context, means no toast at all.
        if (text == null ||
                TextUtils.isEmpty(text) || (SDKImpl.getInstance().getContext() == null)) return
        // A toast needs a looper, so it is made on the main thread whatever the caller's.
        Handler(Looper.getMainLooper()).post { Toast.makeText(SDKImpl.getInstance().getContext(), text, Toast.LENGTH_SHORT).show() }
    }

    private fun showToastOnUi(activity: Activity, text: String?) {
        val layout: View = View.inflate(activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout))
        (layout.findViewById<TextView>(android.R.id.message)).setText(text)
        // The Toast is created on the application context, while its view was inflated with the
        // activity.
        val toast: Toast = Toast(activity.getApplicationContext())
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setDuration(Toast.LENGTH_SHORT)
        toast.setView(layout)
        toast.show()
    }

    fun showHtmlToast(activity: Activity?, text: String?) {
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            showGlobalToast(text)
            return
        }
        // Unlike showToast, nothing here is posted to the UI thread, so callers must already be on
        // the main thread.
        val view: View = View.inflate(activity, R.layout.qg_toast, activity.findViewById<ViewGroup>(R.id.toast_layout))
        // The text is parsed as HTML, so tags like b or br format the message and literal angle
        // brackets must be escaped.
        val fromHtml: Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        (view.findViewById<TextView>(android.R.id.message)).setText(fromHtml)
        val toast: Toast = Toast(activity.getApplicationContext())
        toast.setGravity(Gravity.CENTER, 0, 0)
        // The long duration applies only on this path; the fallback toast stays short.
        toast.setDuration(Toast.LENGTH_LONG)
        toast.setView(view)
        toast.show()
    }
}
