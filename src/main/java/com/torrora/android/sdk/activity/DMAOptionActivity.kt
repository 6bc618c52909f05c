/*
 * Shows two consent checkboxes, for ad personalization and user data, prefilled from
 * AgreementPrefs and checked by default. Continue saves the boxes' states and back saves both as
 * refused; either way saveConsent also sets the had_show flag. Whenever the screen is destroyed,
 * consent is applied through DMAConsentManager on the SDK context and a GA event is sent.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.AgreementPrefs
import com.sdk.login.DMAConsentManager
import com.sdk.login.GAManager
import com.sdk.login.GoogleAnalyticsManager

class DMAOptionActivity : BaseActivity() {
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

    override fun onBackPressed() {
        // Leaving by back records refusal of both options, not the boxes' current states.
        saveConsent(false, false)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, after continue as well as after back.
        DMAConsentManager.getInstance().applyConsent(SDKImpl.getInstance().getContext())
        GAManager.sendGAEvent(this)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DMAOptionActivity::class.java))
        }
    }

    /**
     * Pushes the choice to both consent managers and persists it; had_show records that this
     * screen has been answered once.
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
