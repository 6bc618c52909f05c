// Stand-in for the Google User Messaging Platform class com.google.android.ump.UserMessagingPlatform.
// loadAndShowConsentFormIfRequired shows a plain consent form when consent is required (see
// ConsentInformation); its dismissal, or at once when none is required, is reported on the main
// thread with no error.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() != ConsentInformation.STATUS_REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        // A plain dialog here, not the form UMP downloads; closing it any other way leaves consent
        // required.
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app asks for your consent to use your data for ads.")
                .setPositiveButton("Consent", (dialog, which) -> information.setConsentStatus(ConsentInformation.STATUS_OBTAINED))
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}
