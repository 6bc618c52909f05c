// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing); see BillingClient.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;

    public SkuDetails(@NonNull String jsonSkuDetails) throws JSONException {
        new JSONObject(jsonSkuDetails);
        originalJson = jsonSkuDetails;
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }
}
