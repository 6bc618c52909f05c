// Stand-in for the Google User Messaging Platform interface com.google.android.ump.ConsentForm; only
// its dismissed listener is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
