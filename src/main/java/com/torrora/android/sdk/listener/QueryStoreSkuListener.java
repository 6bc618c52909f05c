package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.StoreSku;

import java.util.List;

/**
 * Gets StoreSku, so callers need no Play Billing types.
 */
public interface QueryStoreSkuListener {
    void onResult(List<StoreSku> skuList);
}
