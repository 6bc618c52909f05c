package com.torrora.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Same result as QueryGoogleSkuListener, as Play Billing ProductDetails.
 */
public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> productDetailsList);
}
