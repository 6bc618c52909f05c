package com.torrelia.login;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrora.android.sdk.SDKImpl;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

import java.util.HashMap;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

/**
 * The order being paid and the orders already placed with the server. pay() makes the game's order
 * the current one; once the server gave it an SDK order number, setOrderKey() files it under that
 * number (also in the preferences "QG_Order", so a purchase finished after a restart still finds
 * its order) until the purchase is reported and the order removed.
 */
public abstract class BasePayManager {
    private static final String ORDER_FILE = "QG_Order";

    private OrderInfo orderInfo;
    private QGRoleInfo payInfo;
    private final Map<String, OrderInfo> orders = new HashMap<>();

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        // A fresh copy per call, so the payment fields (SDK order number, store price, pay type)
        // never carry over from the previous order.
        this.orderInfo = new OrderInfo(orderInfo);
        this.payInfo = roleInfo;
    }

    /** @throws UninitializedPropertyAccessException when no order was given to pay() yet. */
    public OrderInfo getOrderInfo() {
        // Thrown here instead of returning null, so callers that assume an order exist fail at
        // this point and not later.
        if (orderInfo == null) throw new UninitializedPropertyAccessException("no order to pay");
        return orderInfo;
    }

    public OrderInfo getCurrentOrderInfo() {
        return getOrderInfo();
    }

    /** The order filed under the SDK order number, or null. */
    public OrderInfo getOrderInfo(String key) {
        // An empty key returns null without reading the preferences.
        if (TextUtils.isEmpty(key)) return null;
        OrderInfo order = orders.get(key);
        if (order == null) {
            String json = AgreementPrefs.INSTANCE.getString(SDKImpl.getInstance().getContext(), ORDER_FILE, key, "");
            if (!TextUtils.isEmpty(json)) {
                order = new Gson().fromJson(json, OrderInfo.class);
                // The parsed order is cached, so later lookups return this same object without
                // reading the preferences again. It is a new object, not the one pay() set.
                orders.put(key, order);
            }
        }
        return order;
    }

    public OrderInfo getOrderInfoByPlayerId(String key) {
        return getOrderInfo(key);
    }

    public void updateOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderKey(String key) {
        // Without a current order or a key nothing is filed.
        if (TextUtils.isEmpty(key) || orderInfo == null) return;
        // The map holds the current order object itself, so later changes to it show here. The
        // stored JSON is a snapshot taken now and does not follow them.
        orders.put(key, orderInfo);
        AgreementPrefs.INSTANCE.put(SDKImpl.getInstance().getContext(), ORDER_FILE, key, new Gson().toJson(orderInfo));
    }

    /** The role the current order is bought for. */
    public QGRoleInfo getPayInfo() {
        return payInfo;
    }

    public void removeOrder(String key) {
        if (TextUtils.isEmpty(key)) return;
        orders.remove(key);
        AgreementPrefs.INSTANCE.remove(SDKImpl.getInstance().getContext(), ORDER_FILE, key);
    }

    public void removeOrderInfo(String key) {
        removeOrder(key);
    }

    /**
     * The game's order plus what the payment adds: the SDK order number, the store price when the
     * store's price is used, and the pay type (set by the billing screen).
     */
    public static class OrderInfo extends QGOrderInfo {
        private String qkOrderNo;
        private Double googlePrice;
        private String googleCurrency;
        private int payType;

        public OrderInfo() {
        }

        /**
         * The payment fields are not copied and start unset: qkOrderNo, googlePrice and
         * googleCurrency null, payType 0.
         */
        OrderInfo(QGOrderInfo order) {
            setOrderSubject(order.getOrderSubject());
            setProductOrderId(order.getProductOrderId());
            setAmount(order.getAmount());
            setSuggestCurrency(order.getSuggestCurrency());
            setGoodsId(order.getGoodsId());
            setExtrasParams(order.getExtrasParams());
            setCallbackURL(order.getCallbackURL());
            setSkuType(order.getSkuType());
        }

        public void changeType(int payType) {
            this.payType = payType;
        }

        public Double getDoubleAmount() {
            return getAmount();
        }

        public String getQkOrderNo() {
            return qkOrderNo;
        }

        public void setQkOrderNo(String qkOrderNo) {
            this.qkOrderNo = qkOrderNo;
        }

        public Double getGooglePrice() {
            return googlePrice;
        }

        public void setGooglePrice(Double googlePrice) {
            this.googlePrice = googlePrice;
        }

        public String getGoogleCurrency() {
            return googleCurrency;
        }

        public void setGoogleCurrency(String googleCurrency) {
            this.googleCurrency = googleCurrency;
        }
    }
}
