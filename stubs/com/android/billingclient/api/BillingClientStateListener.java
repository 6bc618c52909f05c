// Stand-in for Play Billing's BillingClientStateListener (com.android.billingclient:billing); see BillingClient.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
