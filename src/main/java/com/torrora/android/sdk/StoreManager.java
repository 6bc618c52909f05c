/*
 * Queries Google Play Billing product details through PayManager and converts each ProductDetails
 * into a GoogleSku for the listener. One-time products and subscriptions use separate query
 * methods and read price from different places. Each lambda calls the listener exactly once, with
 * an empty list when no details come back.
 */
package com.torrora.android.sdk;

import com.android.billingclient.api.ProductDetails;
import com.torrora.android.sdk.bean.GoogleSku;
import com.torrora.android.sdk.listener.GoogleSkuListener;
import com.torrelia.login.PayManager;

import java.util.ArrayList;
import java.util.List;

public class StoreManager {

    /**
     * Queries in-app product details from Google Play.
     */
    public static void querySku(List<String> skuList, final GoogleSkuListener googleSkuListener) {
        PayManager.getInstance().queryGoogleSkuDetailsV5(skuList, productDetailsList -> {
            // A null product list is treated like an empty one, so the listener receives an empty
            // list, never null.
            List<GoogleSku> skuDetail = new ArrayList<>();
            if (productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    GoogleSku sku = new GoogleSku();
                    sku.skuId = productDetails.getProductId();
                    sku.type = productDetails.getProductType();
                    sku.title = productDetails.getTitle();
                    // name holds the product description, while title holds the product title.
                    sku.name = productDetails.getDescription();
                    // Price fields are filled only for products with one-time purchase offer
                    // details; otherwise price, currency and amountMicros keep GoogleSku's
                    // defaults. amountMicros is in millionths of the currency unit, so a price of
                    // 0.99 arrives as 990000.
                    if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        sku.price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        sku.currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        sku.amountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    }
                    skuDetail.add(sku);
                }
            }
            googleSkuListener.onResult(skuDetail);
        });
    }

    public static void querySubsSku(List<String> skuList, final GoogleSkuListener googleSkuListener) {
        PayManager.getInstance().queryGoogleSkuV5(skuList, productDetailsList -> {
            List<GoogleSku> skuDetail = new ArrayList<>();
            if (productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    GoogleSku sku = new GoogleSku();
                    sku.skuId = productDetails.getProductId();
                    sku.type = productDetails.getProductType();
                    sku.title = productDetails.getTitle();
                    sku.name = productDetails.getDescription();
                    // Subscriptions take the first pricing phase of the first offer, and that
                    // phase alone fills price, currency and amountMicros. Later offers and phases
                    // are not read.
                    if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0) != null) {
                        ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                        sku.price = pricingPhase.getFormattedPrice();
                        sku.currency = pricingPhase.getPriceCurrencyCode();
                        sku.amountMicros = pricingPhase.getPriceAmountMicros();

                    }
                    skuDetail.add(sku);
                }
            }
            googleSkuListener.onResult(skuDetail);
        });
    }
}
