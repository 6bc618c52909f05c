/*
 * Receives billing outcomes: a verified Purchase with an ApiException, acknowledgement success, a
 * message with token, or an error text.
 */
package com.torrelia.login;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchaseVerified(Purchase purchase, ApiException exception);
    void onPurchaseAcknowledged(Purchase purchase, boolean isSuccess);
    void notifyResult(String message, String token);
    void notifyError(String errorMessage);

}
