package com.sdk.login;

import android.content.Context;
import android.os.Bundle;

import com.torrelia.login.AgreementPrefs;
import com.torrora.android.sdk.firebase.HWFirebaseManager;

/**
 * Sends the DMA choice stored under SDK_DMA_OPTION to Google Analytics as the event dma_consent
 * (ad_personalization and ad_user_data, 1 granted or 0 denied).
 */
public class GAManager {
    public static void sendGAEvent(Context context) {
        Bundle params = new Bundle();
        // A missing choice reads as granted (default true), so a user with nothing stored is sent
        // 1 for both. The stored key is user_data, but the event calls it ad_user_data.
        params.putInt("ad_personalization", AgreementPrefs.INSTANCE.getBoolean(context, "SDK_DMA_OPTION", "ad_personalization", true) ? 1 : 0);
        params.putInt("ad_user_data", AgreementPrefs.INSTANCE.getBoolean(context, "SDK_DMA_OPTION", "user_data", true) ? 1 : 0);
        HWFirebaseManager.getInstance().logCustomEvent("dma_consent", params);
    }
}
