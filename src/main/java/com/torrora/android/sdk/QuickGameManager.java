package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.LoginEventTraceListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrelia.login.ConnectManager;
import com.torrelia.login.EventTracker;
import com.torrelia.login.SdkListenerHolder;
import com.torrelia.login.UserDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's API for the game. Every call is handed to SDKImpl, which runs the flows, or to the
 * helper that owns the job; results come back through the callbacks set here.
 */
public class QuickGameManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile QuickGameManager instance;

    /**
     * Every caller shares SDKImpl's single state.
     */
    private final SDKImpl impl = SDKImpl.getInstance();

    private QuickGameManager() {
    }

    public static QuickGameManager getInstance() {
        if (instance == null) {
            synchronized (QuickGameManager.class) {
                if (instance == null) {
                    instance = new QuickGameManager();
                }
            }
        }
        return instance;
    }

    // ----- Lifecycle of the game's activity -----

    public void onCreate(Activity activity) {
        // The first call gives the SDK its application context and starts the optional SDKs; later
        // calls in the same application do not start them again.
        impl.onCreate(activity);
    }

    public void onStart(Activity activity) {
        // Connects billing and resumes the online-time heartbeat.
        impl.onStart(activity);
    }

    public void onResume(Activity activity) {
        impl.onResume(activity);
    }

    public void onPause(Activity activity) {
        // Pauses the floating button along with the ad SDK.
        impl.onPause(activity);
    }

    public void onStop(Activity activity) {
        // Pauses the heartbeat until the next onStart.
        impl.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // Closes the floating button and stops the heartbeat; a floating button the game asked for
        // comes back on the next onResume.
        impl.onDestroy(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logged, since the SDK asks for no permission on this activity.
        impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be forwarded, or Facebook share, Google Play billing and Play Games never see their
        // results.
        impl.onActivityResult(requestCode, resultCode, data);
    }

    // ----- Configuration and callbacks -----

    public void setSdkConfig(SDKConfig config) {
        // A null config is ignored, and the previous one stays (the default has every option off).
        impl.setConfig(config);
    }

    public void setCustomerServiceCallback(CustomerServiceCallback callback) {
        // Each of these setters replaces the callback set before it.
        SdkListenerHolder.INSTANCE.setCustomerServiceCallback(callback);
    }

    public void setPaymentCallback(QGPaymentCallback callback) {
        SdkListenerHolder.INSTANCE.setPaymentCallback(callback);
    }

    public void setLoginEventTraceListener(LoginEventTraceListener listener) {
        SdkListenerHolder.INSTANCE.setLoginEventTraceListener(listener);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        SdkListenerHolder.INSTANCE.setUserBindCallback(callback);
    }

    public void setDefaultLanguage(Context context, String language) {
        impl.setDefaultLanguage(context, language);
    }

    /** The address of the SDK's server, e.g. "https://api.example.com". */
    public void setBaseUrl(String baseUrl) {
        ConnectManager.INSTANCE.setBaseUrl(baseUrl);
    }

    /** Sent as the Host header of every server request, for a base URL that names the server by IP or CDN. */
    public void setHeaderHost(String host) {
        ConnectManager.INSTANCE.setHeaderHost(host);
    }

    // ----- Init and account -----

    /** Ends in callback.onInitFinished; the other SDKCallback methods report later logins and logouts. */
    public void init(Activity activity, String productCode, SDKCallback callback) {
        // A null productCode is sent as "". The callback is stored before the request, so both
        // success and failure reach it.
        impl.init(activity, productCode, callback);
    }

    /** The install channel, or "" when the app carries none. */
    public String getChannelId() {
        // Also "" before onCreate or init has given the SDK a context.
        return impl.getChannelId();
    }

    public void login(Activity activity) {
        // Shows the terms screen first when the config asks for it and the user has not yet
        // agreed.
        impl.login(activity);
    }

    /** Guest login without the login screen; autoLogin lets it reuse the last login's token. */
    public void freeLogin(Activity activity, boolean autoLogin) {
        impl.freeLogin(activity, autoLogin);
    }

    public void googleLogin(Activity activity) {
        impl.googleLogin(activity);
    }

    public void facebookLogin(Activity activity) {
        impl.facebookLogin(activity);
    }

    public void logout(Activity activity) {
        // Ends in SDKCallback.onLogout, even when no user was logged in.
        impl.logout(activity);
    }

    public void enterUserCenter(Activity activity) {
        impl.enterUserCenter(activity);
    }

    /** Deletes the account after the user confirms it on the SDK's screens. */
    public void UserTrash(Activity activity) {
        // Does nothing, and calls back nothing, when no user is logged in; the same holds for
        // UserTrashNoUI.
        impl.userTrash(activity, true);
    }

    /** Deletes the account at once, showing only a loading view. */
    public void UserTrashNoUI(Activity activity) {
        impl.userTrash(activity, false);
    }

    /** The logged-in user, or null. */
    public QGUserData getUser() {
        return UserDataManager.INSTANCE.toQGUserData();
    }

    /** Opens the user center so that the user with this uid can bind accounts; see QGUserBindCallback. */
    public void bindUser(String uid) {
        // A null or empty uid means the logged-in user. Binding fails through onBindInfoChanged
        // when no one is logged in, no activity is in front, or the uid is someone else's.
        impl.bindUser(uid);
    }

    // ----- Pay -----

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        // A non-null callback replaces the one from setPaymentCallback for later results too. When
        // no one is logged in, onPayFailed gets the game's order id and an empty order number.
        impl.pay(activity, orderInfo, roleInfo, callback);
    }

    public void queryGoogleSku(List<String> skuIds, QueryGoogleSkuListener listener) {
        impl.queryGoodsSku(skuIds, listener);
    }

    /** A single-player game has delivered the goods of this order, so the purchase can be consumed. */
    public void singleGameOrderFinish(String orderId) {
        // Handed to billing together with whichever activity is in front.
        impl.singleGameOrderFinish(orderId);
    }

    public void submitRoleInfo(QGRoleInfo roleInfo) {
        // Also kept as SDKImpl.roleId for the user center; null clears it.
        impl.submitRoleInfo(roleInfo);
    }

    // ----- Floating button -----

    public void showFloatView(Activity activity) {
        // Remembered until closeFloatView, so the button comes back after login and on each
        // resume; it shows only if the server's init data allows it.
        impl.showFloatView(activity);
    }

    public void closeFloatView(Activity activity) {
        // Also stops the button from coming back on resume or login.
        impl.closeFloatView(activity);
    }

    // ----- Share -----

    /** Shares the game's store page on Facebook, with the server and role as install referrer. */
    public void callFacebookSharePost(Activity activity, String serverId, String roleId) {
        // The referrer is URL-encoded, so server and role stay one referrer value; the result is
        // only logged.
        impl.callFacebookSharePost(activity, serverId, roleId);
    }

    public void facebookSharePost(Activity activity, String url, FacebookCallback<Sharer.Result> callback) {
        // The result arrives only if the game forwards onActivityResult.
        impl.facebookSharePost(activity, url, callback);
    }

    public void facebookShareBitmap(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        impl.facebookShareBitmap(activity, bitmap, callback);
    }

    /** Shares the picture at this file path to TikTok. */
    public void shareToTikTok(Activity activity, String imagePath) {
        impl.shareToTikTok(activity, imagePath);
    }

    public void shareToTikTok(Activity activity, ArrayList<String> imagePaths) {
        impl.shareToTikTok(activity, imagePaths);
    }

    public void shareVideoToTiktok(Activity activity, String videoPath) {
        impl.shareVideoToTiktok(activity, videoPath);
    }

    /** Shares the picture at this file path to Instagram. */
    public void shareToInstagram(Activity activity, String imagePath) {
        // The path must lie under the app's ".qgFileProvider" file provider; a missing Instagram
        // app shows a toast instead.
        impl.shareToInstagram(activity, imagePath);
    }

    // ----- Analytics -----

    public void logEvent(String eventName, double valueToSum, Bundle params) {
        EventTracker.logFacebookEvent(eventName, valueToSum, params);
    }

    public void logInitiateCheckoutEvent(String currency, String contentType, String contentIds, int numItems,
                                         boolean paymentInfoAvailable, String orderId, double totalPrice) {
        EventTracker.logFacebookInitiateCheckout(currency, contentType, contentIds, numItems, paymentInfoAvailable, orderId, totalPrice);
    }

    public void logFbPurchase(double value, String currency, Bundle params) {
        EventTracker.logFacebookPurchase(value, currency, params);
    }

    public void appsFlyerEvent(String eventName, Map<String, Object> values) {
        EventTracker.logAppsFlyerEvent(eventName, values);
    }

    public String getAppsFlyerId(Context context) {
        return EventTracker.getAppsFlyerId(context);
    }

    /** The country the server placed this device in, and the address it saw. */
    public Map<String, String> getCountryInfo() {
        // Keys countryCode and requestIp, each "" when the init data lacks it.
        return impl.getCountryInfo();
    }

    public void trackAdjustEvent(String eventToken) {
        // No revenue: currency and order id are null, revenue is 0, and there are no callback
        // parameters.
        EventTracker.trackAdjustEvent(eventToken, null, 0, null, null);
    }

    public void trackAdjustEvent(String eventToken, Map<String, String> callbackParams) {
        EventTracker.trackAdjustEvent(eventToken, null, 0, null, callbackParams);
    }

    public void trackAdjustEvent(String eventToken, String currency, double revenue, String orderId) {
        EventTracker.trackAdjustEvent(eventToken, currency, revenue, orderId, null);
    }

    public void trackAdjustEvent(String eventToken, String currency, double revenue, String orderId, Map<String, String> callbackParams) {
        EventTracker.trackAdjustEvent(eventToken, currency, revenue, orderId, callbackParams);
    }

    public void trackAdjustAdRevenue(String source, double revenue, String currency, int adImpressionsCount,
                                     String network, String unit, String placement, Map<String, String> callbackParams) {
        EventTracker.trackAdjustAdRevenue(source, revenue, currency, adImpressionsCount, network, unit, placement, callbackParams);
    }

    public void tapDBTrackEvent(String eventName, JSONObject properties) {
        EventTracker.tapDBTrackEvent(eventName, properties);
    }

    public void tapDBRegisterStaticProperties(JSONObject properties) {
        EventTracker.tapDBRegisterStaticProperties(properties);
    }

    public void tapDBUnregisterStaticProperty(String key) {
        EventTracker.tapDBUnregisterStaticProperty(key);
    }

    public void tapDBClearStaticProperties() {
        EventTracker.tapDBClearStaticProperties();
    }

    public void tapDBDeviceInitialize(JSONObject properties) {
        EventTracker.tapDBDeviceInitialize(properties);
    }

    public void tapDBDeviceUpdate(JSONObject properties) {
        EventTracker.tapDBDeviceUpdate(properties);
    }

    public void tapDBDeviceAdd(JSONObject properties) {
        EventTracker.tapDBDeviceAdd(properties);
    }

    public void tapDBUserInitialize(JSONObject properties) {
        EventTracker.tapDBUserInitialize(properties);
    }

    public void tapDBUserUpdate(JSONObject properties) {
        EventTracker.tapDBUserUpdate(properties);
    }

    public void tapDBUserAdd(JSONObject properties) {
        EventTracker.tapDBUserAdd(properties);
    }

    // ----- Callbacks -----

    /**
     * Results of init, login and logout, and of a Google Play subscription. Login: stateCode 1 is
     * success (userData set), 2 cancel, anything else failure (holder.getMsg()).
     */
    public interface SDKCallback {
        /**
         * userData is non-null only when stateCode is 1 and a user is stored.
         */
        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String productId, String orderId, boolean isAutoRenew, boolean isAcknowledged);

        void onInitFinished(boolean isSuccess, String msg);
    }

    /** Result of a payment; orderId is the game's order id, the second argument the SDK's order number. */
    public interface QGPaymentCallback {
        /**
         * orderNo is "" when no SDK order was made, as when paying without a login.
         */
        void onPaySuccess(String orderId, String orderNo, String goodsId, String extrasParams);

        void onPayFailed(String orderId, String orderNo, String errorMsg);

        void onPayCancel(String orderId, String orderNo, String msg);
    }

    /** The user tapped customer service in the user center or the floating menu. */
    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    /**
     * Told when the bound accounts change in the user center, and when the user leaves it with
     * Back. Both do nothing unless overridden.
     */
    public static class QGUserBindCallback {
        /**
         * actionName is "bind"; info is the bind info at the time of the call.
         */
        public void onBindInfoChanged(String actionName, boolean isSuccess, QGUserBindInfo info) {
        }

        public void onexitUserCenter() {
        }
    }
}
