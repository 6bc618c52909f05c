package com.torrora.android.sdk.listener;

import com.android.billingclient.api.Purchase;

/**
 * Told of a verified Google Play purchase together with the Play purchase itself.
 */
public interface GooglePurchaseCallback {
    /**
     * The Play Purchase comes along, so its fields stay reachable.
     */
    void onPaySuccessWithPurchase(String orderId, String qkOrderNo, boolean isSandbox, Purchase purchase);
}
