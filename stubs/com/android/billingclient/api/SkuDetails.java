// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing); see BillingClient.
// Read from the SKU JSON as Play gives it, e.g. {"productId":"gem_100","type":"inapp",
// "title":"100 gems","description":"A bag of gems","price":"$0.99","price_amount_micros":990000,
// "price_currency_code":"USD"}; a subscription also has "subscriptionPeriod", e.g. "P1M".
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(@NonNull String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
        originalJson = jsonSkuDetails;
    }

    @NonNull
    public String getSku() {
        return json.optString("productId");
    }

    @NonNull
    public String getType() {
        return json.optString("type");
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }
}
