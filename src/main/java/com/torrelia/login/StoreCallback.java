package com.torrelia.login;

/**
 * Price arrives both as display text and as micros in a string, next to title and description.
 */
public interface StoreCallback {
    void onResult(String productId, String status);
    void onHidden();
    void onLogout();
    void onCode(int code);
    void onLoading();
    void onDetail(String productId, String price, String priceMicros, String title, String description);
    void onMessage(String message);
    void onRetry();
    void onEmpty();
}
