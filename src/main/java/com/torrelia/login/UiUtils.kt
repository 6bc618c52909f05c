package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.torrora.android.sdk.R

object UiUtils {

    /**
     * Lets the screen draw under a see-through status bar.
     */
    fun applyTransparentStatusBar(activity: Activity) {
        val window = activity.window ?: return
        // A translucent status bar would paint its own scrim; clearing it and drawing system bar
        // backgrounds lets statusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN puts the content under the bar; LAYOUT_STABLE keeps the insets the
        // same when the bars show or hide.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun dpToPx(context: Context, dp: Float): Int {
        // Rounds to the nearest pixel: 10dp at density 2.625 is 26.25 + 0.5 = 26.75, which becomes
        // 26.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Shows the terms text with its two quoted names (《》, 「」 or "") as links: the first opens
     * the service agreement, the second the privacy policy (AgreementLinkSpan 1 and 2).
     */
    fun setAgreementText(activity: Activity, textView: TextView?) {
        if (textView == null) return
        val text = activity.getString(R.string.qg_agree_service_and_policy)
        // The first mark found decides the pair: text that holds 《 uses 《》 even if it also holds
        // 「」.
        val (open, close) = when {
            text.contains("《") -> "《" to "》"
            text.contains("「") -> "「" to "」"
            else -> "\"" to "\""
        }
        val builder = SpannableStringBuilder(text)
        var from = 0
        for (type in 1..2) {
            val start = text.indexOf(open, from)
            // The close is searched from start + 1, so with "" as the pair the opening quote is
            // never taken as its own close.
            val end = if (start == -1) -1 else text.indexOf(close, start + 1)
            // A pair that is not there leaves the rest of the text plain.
            if (end == -1) break
            // end + 1 makes the closing mark part of the link.
            builder.setSpan(AgreementLinkSpan(activity, type), start, end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            from = end + 1
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        // No highlight colour flashes when a link is tapped.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = builder
    }
}
