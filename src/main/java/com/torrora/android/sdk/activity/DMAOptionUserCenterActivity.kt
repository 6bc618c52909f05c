/*
 * Lets the user revisit the two consent choices, prefilled from AgreementPrefs and checked when
 * nothing is stored. Only the continue button saves: saveConsent updates DMAConsentManager and
 * GoogleAnalyticsManager and writes both values plus the had_show flag. Unlike DMAOptionActivity,
 * leaving by back stores nothing, and nothing is applied or sent on destroy.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.AgreementPrefs
import com.sdk.login.DMAConsentManager
import com.sdk.login.GoogleAnalyticsManager

class DMAOptionUserCenterActivity : BaseActivity() {
    private var userDataCheckBox: CheckBox? = null
    private var adCheckBox: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }

    private fun initViews() {
        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)
        adCheckBox?.isChecked =
            AgreementPrefs.getBoolean(this, "SDK_DMA_OPTION", "ad_personalization", true)
        userDataCheckBox?.isChecked =
            AgreementPrefs.getBoolean(this, "SDK_DMA_OPTION", "user_data", true)

        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            // A checkbox the layout lacks counts as unchecked.
            saveConsent(
                adCheckBox?.isChecked ?: false,
                userDataCheckBox?.isChecked ?: false
            )
            finish()
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    DMAOptionUserCenterActivity::class.java
                )
            )
        }
    }

    /**
     * Writes the same preference file and keys as DMAOptionActivity, so the two screens share
     * stored choices.
     */
    private fun saveConsent(adPersonalization: Boolean, userData: Boolean) {
        DMAConsentManager.getInstance().setConsent(adPersonalization, userData)
        GoogleAnalyticsManager.getInstance().setConsent(this, adPersonalization, userData)
        AgreementPrefs.put(
            this,
            "SDK_DMA_OPTION",
            "ad_personalization",
            adPersonalization
        )
        AgreementPrefs.put(this, "SDK_DMA_OPTION", "user_data", userData)
        AgreementPrefs.put(this, "SDK_DMA_OPTION", "had_show", true)
    }
}
