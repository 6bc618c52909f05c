package com.torrora.android.sdk.listener;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Gets Play Billing SkuDetails; QueryGoogleSkuV5Listener takes ProductDetails instead.
 */
public interface QueryGoogleSkuListener {
    void onResult(List<SkuDetails> skuDetailsList);
}
