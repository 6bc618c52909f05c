/*
 * Lazily created singleton that passes payment work to BillingHelper, SkuMapper and OrderManager.
 * init connects billing, and the SKU queries hand their lists and listener straight through. pay
 * runs the base class's pay before launching the billing activity. handleEvent picks an action by
 * event name.
 */
package com.torrelia.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.listener.QueryStoreSkuListener;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.List;

import org.json.JSONObject;

public class PayManager extends BasePayManager {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PayManager instance;

    private PayManager() {}

    public static PayManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        BillingHelper.INSTANCE.connectBilling(context);
    }

    public void queryGoogleSkuDetails(List productIds, QueryGoogleSkuListener listener) {
        BillingHelper.INSTANCE.querySkus(productIds, listener);
    }

    public void queryGoogleSkuDetailsV5(List productDetailParamsList, QueryGoogleSkuV5Listener listener) {
        BillingHelper.INSTANCE.querySkusV5(productDetailParamsList, listener);
    }

    public void queryGoogleSkuV5(List productDetailParams, QueryGoogleSkuV5Listener listener) {
        BillingHelper.INSTANCE.querySkuDetails(productDetailParams, listener);
    }

    public void queryStoreSku(Activity activity, List productIds, QueryStoreSkuListener listener) {
        SkuMapper.INSTANCE.querySkus(activity, productIds, listener);
    }

    @Override
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        // The base class's pay runs first. The billing activity is launched only after it returns.
        super.pay(activity, orderInfo, roleInfo);
        QGLog.d("PayManager", "callGooglePlay");
        BillingHelper.INSTANCE.launchBillingActivity(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    public void handleEvent(String eventName, Activity activity, View anchorView, JSONObject extraData) {
        // A null eventName throws NullPointerException from this switch.
        switch (eventName) {
            case "onStart":
                BillingHelper.INSTANCE.initBilling(activity);
                break;
            case "singleOrderFinish": {
                // Without extraData there is no order id, so no order-finish notice is sent.
                if (extraData == null) {
                    break;
                }
                // optString gives an empty string when "orderId" is missing, and that empty string
                // is passed on.
                OrderManager.INSTANCE.onSingleOrderFinish(extraData.optString("orderId"));
                break;
            }
            // Unknown event names are ignored.
            default:
                break;
        }
    }
}
