/*
 * Runs the consent flow of the UserMessagingPlatform library when that library is on the
 * classpath. gatherConsent builds the request parameters and asks the cached ConsentInformation
 * for an update. On success it hands off to showConsentForm, which leaves it to the library
 * whether a form is shown. The object shares two pieces of state, the lazily created
 * ConsentInformation and the umpAvailable flag, and showConsentForm relies on gatherConsent having
 * set that flag first. Failures and form dismissal are only logged.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {

    private const val TAG = "GSUMPImpl"

    private var consentInformation: ConsentInformation? = null
    /**
     * Set only by gatherConsent, so it stays false until that has run and showConsentForm does
     * nothing before then.
     */
    private var umpAvailable: Boolean = false

    @JvmStatic
    fun gatherConsent(activity: Activity) {
        try {
            // Looks the class up by name so that a missing library ends the flow here, before any
            // other library call.
            Class.forName("com.google.android.ump.UserMessagingPlatform")
            umpAvailable = true
        } catch (ignore: java.lang.Exception) {
            umpAvailable = false
            return
        }

        val isTest = MetaDataReader.getBoolean(activity, "UMP_Test")
        val deviceHashId = MetaDataReader.getString(activity, "UMP_TestDeviceHashedId")

        // In test mode the request forces EEA geography for the device whose hashed id comes from
        // metadata, so the form can appear outside the EEA.
        val parameters = if (isTest) {
            val debugSettings = ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(deviceHashId)
                .build()
            ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build()
        } else {
            ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        }

        if (consentInformation == null) {
            consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        }
        consentInformation?.requestConsentInfoUpdate(activity,
            parameters, { onConsentInfoUpdated(activity) }) { formError -> onConsentInfoError(formError) }

    }

    private fun onConsentInfoUpdated(activity: Activity) {
        Log.d(TAG, "requestConsentInfoUpdate successfully")
        // The form is offered only when the library reports one available; otherwise just the
        // current consent status is logged.
        if (consentInformation != null && consentInformation?.isConsentFormAvailable == true) {
            showConsentForm(activity)
        } else {
            Log.d(TAG, "Consent form is not available ${consentInformation?.consentStatus}")
        }
    }

    private fun showConsentForm(activity: Activity) {
        if (!umpAvailable) {
            return
        }
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError -> onFormDismissed(formError) }
    }

    private fun onFormDismissed(e: FormError?) {
        Log.d(TAG, "Consent gathering process is complete ${e?.message ?: ""}")
    }

    private fun onConsentInfoError(e: FormError?) {
        if (e != null) {
            val errorMsg = String.format("%s: %s", e.errorCode, e.message)
            Log.w(TAG, "presentForm requestConsentInfoUpdate--->$errorMsg")
        }
    }
}
