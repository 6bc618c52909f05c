package com.torrora.android.sdk.bean;

/**
 * The order the game asks to pay: its own order id, the store product id, price and currency,
 * and what it wants back in the result (extras, callback URL). skuType is "inapp" or "subs".
 */
public class QGOrderInfo {
    /**
     * Unset string fields stay null, and only skuType has a default.
     */
    private String orderSubject;
    private String productOrderId;
    /**
     * Stored as a double, so decimal prices such as 0.1 are held only approximately.
     */
    private double amount;
    private String suggestCurrency;
    private String goodsId;
    private String extrasParams;
    private String callbackURL;
    /**
     * Stays "inapp" unless setSkuType is called.
     */
    private String skuType = "inapp";

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getSkuType() {
        return skuType;
    }

    /**
     * Any string, null included, is stored as given, and nothing here limits it to "inapp" or
     * "subs".
     */
    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
