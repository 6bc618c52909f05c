package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.GoogleSku;

import java.util.List;

/**
 * Receives the whole GoogleSku list in one call.
 */
public interface GoogleSkuListener {
    void onResult(List<GoogleSku> skuList);
}
