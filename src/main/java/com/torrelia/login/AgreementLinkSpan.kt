/*
 * A clickable text span that opens the service agreement, privacy policy or third-party agreement
 * in AvalonWebActivity, chosen by agreementType, using the links cached in
 * UserDataManager.agreement and a matching title string. If the link or the activity is
 * unavailable, it calls AccountApi.showAgreementError instead. The activity is held weakly, so a
 * span that outlives its screen does not keep it alive.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.qk.unity.activity.AvalonWebActivity
import java.lang.ref.WeakReference

class AgreementLinkSpan(activity: Activity, private val agreementType: Int) : ClickableSpan() {

    companion object
    /**
     * Defaults to the SDK's agreement link colour; only the secondary constructor replaces it,
     * after the primary constructor has run.
     */
    private var colorRes: Int = R.color.qg_agreement_service_and_policy_color
    private val activityRef = WeakReference(activity)

    constructor(activity: Activity, agreementType: Int, colorRes: Int) : this(activity, agreementType) {
        this.colorRes = colorRes
    }

    override fun onClick(widget: View) {
        // 1: service agreement, 2: privacy policy, anything else: third-party agreement
        when (agreementType) {
            1 -> {
                // resultOk is true only when both the link and the activity are non-null; a null
                // at either step yields false. For example, a collected activity shows the error
                // even though the link exists.
                val resultOk = UserDataManager.agreement?.agreement?.let {
                    activityRef.get()?.let { activity ->
                        AvalonWebActivity.start(activity, activity.getString(R.string.qg_agreement_service), it)
                        true
                    }
                } ?: false
                if (!resultOk) AccountApi.showAgreementError()
            }
            2 -> {
                val resultOk = UserDataManager.agreement?.privacy?.let {
                    activityRef.get()?.let { activity ->
                        AvalonWebActivity.start(activity, activity.getString(R.string.qg_agreement_policy), it)
                        true
                    }
                } ?: false
                if (!resultOk) AccountApi.showAgreementError()
            }
            else -> {
                val resultOk = UserDataManager.agreement?.thirdAgreement?.let {
                    activityRef.get()?.let { activity ->
                        AvalonWebActivity.start(activity, activity.getString(R.string.qg_agreement_third_service), it)
                        true
                    }
                } ?: false
                if (!resultOk) AccountApi.showAgreementError()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Colour is applied only when the SDK's context is non-null; otherwise the inherited link
        // colour from super stays.
        SDKImpl.getInstance().context?.let {
            ds.color = ContextCompat.getColor(it, colorRes)
        }
        // The link is coloured but drawn without an underline.
        ds.isUnderlineText = false
    }
}
