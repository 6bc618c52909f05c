// Stand-in for Play Billing's AccountIdentifiers (com.android.billingclient:billing); see BillingClient.
package com.android.billingclient.api;

import androidx.annotation.Nullable;

public final class AccountIdentifiers {
    private final String obfuscatedProfileId;

    AccountIdentifiers(@Nullable String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    @Nullable
    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
