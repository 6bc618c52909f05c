// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (com.android.billingclient:billing); see BillingClient.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
