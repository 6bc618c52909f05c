package com.torrora.android.sdk.bean;

/**
 * A Google Play product as given to the game: price is the formatted text, amountMicros the
 * price in millionths of the currency unit.
 */
public class GoogleSku {
    public String skuId;
    public String type;
    public String title;
    public String name;
    public String price;
    public String currency;
    /**
     * A price of 1.99 in the currency gives 1990000 here.
     */
    public long amountMicros;
}
