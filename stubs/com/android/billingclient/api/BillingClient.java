// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing). No billing
// service is reached: product (and legacy SKU) queries answer from the list given to
// setTestProducts by a test or the example's run (empty otherwise), and every purchase ends
// USER_CANCELED unless a test called approveNextPurchase() first. The store of issued purchases
// is shared by all clients of the process.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    private static final List<ProductDetails> products = new ArrayList<>();
    // Purchases issued and not consumed, each with its product type.
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();
    private static boolean approveNext;

    /** Test or example call: the products that queryProductDetailsAsync and querySkuDetailsAsync answer from. */
    public static synchronized void setTestProducts(List<ProductDetails> list) {
        products.clear();
        products.addAll(list);
    }

    /** Test call: the next launchBillingFlow goes through and reports a Purchase. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    /** Test call: no products, no issued purchases, next purchase cancelled. */
    public static synchronized void resetTestState() {
        products.clear();
        owned.clear();
        approveNext = false;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // Has no effect here; Play Billing's build() throws unless this was called, so this
            // stub accepts a builder the real one rejects.
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        // Ready at once and always OK; Play Billing binds to the Play service first and can report
        // a failed setup.
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        // A later startConnection works again here, while Play Billing's client cannot be reused
        // after endConnection.
        ready = false;
    }

    @NonNull
    public BillingResult isFeatureSupported(@NonNull String feature) {
        // Every feature counts as supported while connected; Play Billing answers
        // FEATURE_NOT_SUPPORTED for ones the device lacks.
        return ready ? result(BillingResponseCode.OK, "") : disconnected();
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params, @NonNull ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product wanted : params.getProductList()) {
                for (ProductDetails details : products) {
                    if (details.getProductId().equals(wanted.getProductId())
                            && details.getProductType().equals(wanted.getProductType())) {
                        found.add(details);
                    }
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                for (ProductDetails details : products) {
                    if (details.getProductId().equals(sku) && details.getProductType().equals(params.getSkuType())) {
                        found.add(skuDetails(details));
                    }
                }
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!ready) return disconnected();
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        String productId;
        String productType;
        if (params.getSkuDetails() != null) {
            productId = params.getSkuDetails().getSku();
            productType = params.getSkuDetails().getType();
        } else if (!list.isEmpty()) {
            productId = list.get(0).getProductDetails().getProductId();
            productType = list.get(0).getProductDetails().getProductType();
        } else {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product details given.");
        }
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (approveNext) {
                approveNext = false;
                purchase = issue(productId, productType, params);
                owned.put(purchase, productType);
            }
        }
        if (purchase != null) {
            List<Purchase> purchases = Collections.singletonList(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener responseListener) {
        BillingResult res;
        if (!ready) {
            res = disconnected();
        } else {
            synchronized (BillingClient.class) {
                Purchase purchase = find(params.getPurchaseToken());
                if (purchase == null) {
                    res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    owned.put(acknowledged(purchase), owned.remove(purchase));
                    res = result(BillingResponseCode.OK, "");
                }
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(res));
    }

    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult res;
        if (!ready) {
            res = disconnected();
        } else {
            synchronized (BillingClient.class) {
                Purchase purchase = find(token);
                if (purchase == null) {
                    res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
                } else {
                    owned.remove(purchase);
                    res = result(BillingResponseCode.OK, "");
                }
            }
        }
        main.post(() -> responseListener.onConsumeResponse(res, token));
    }

    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(params.getProductType())) list.add(entry.getKey());
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    private Purchase issue(String productId, String productType, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("autoRenewing", ProductType.SUBS.equals(productType))
                    .put("acknowledged", false);
            if (params.getObfuscatedAccountId() != null) json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            if (params.getObfuscatedProfileId() != null) json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            // Nothing here can sign a purchase, so the signature is empty.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The product as the legacy SkuDetails JSON gives it; a subscription is priced by its first
    // offer's last pricing phase, the recurring one.
    private static SkuDetails skuDetails(ProductDetails details) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", details.getProductId())
                    .put("type", details.getProductType())
                    .put("title", details.getTitle())
                    .put("description", details.getDescription());
            ProductDetails.OneTimePurchaseOfferDetails oneTime = details.getOneTimePurchaseOfferDetails();
            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
            if (oneTime != null) {
                json.put("price", oneTime.getFormattedPrice())
                        .put("price_amount_micros", oneTime.getPriceAmountMicros())
                        .put("price_currency_code", oneTime.getPriceCurrencyCode());
            } else if (offers != null && !offers.isEmpty()) {
                List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
                if (!phases.isEmpty()) {
                    ProductDetails.PricingPhase phase = phases.get(phases.size() - 1);
                    json.put("price", phase.getFormattedPrice())
                            .put("price_amount_micros", phase.getPriceAmountMicros())
                            .put("price_currency_code", phase.getPriceCurrencyCode())
                            .put("subscriptionPeriod", phase.getBillingPeriod());
                }
            }
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase acknowledged(Purchase purchase) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
            return new Purchase(json.toString(), purchase.getSignature());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private static Purchase find(String token) {
        for (Purchase purchase : owned.keySet()) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
