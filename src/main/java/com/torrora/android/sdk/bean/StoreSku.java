package com.torrora.android.sdk.bean;

/**
 * A store product as given to the game: price is the formatted text, microsPrice the price in
 * millionths of the currency unit.
 */
public class StoreSku {
    public String productId;
    public String productName;
    public String productDesc;
    public String price;
    public String currency;
    /**
     * Example: a price of 4.99 is stored as 4990000.
     */
    public long microsPrice;
}
