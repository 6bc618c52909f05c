package com.qk.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.qk.unity.Ad.AvalonAd;
import com.qk.unity.Push.AvalonPush;
import com.qk.unity.activity.AvalonWebActivity;
import com.qk.unity.tools.DeviceUtil;
import com.qk.unity.tools.SDCardUtils;
import com.qk.unity.tools.SDKContext;
import com.qk.unity.tools.SystemInformation;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.SDKConfig;
import com.torrora.android.sdk.ThinkingDataManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.firebase.HWFirebaseManager;
import com.torrora.android.sdk.listener.LoginEventTraceListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.model.QGUserHolder;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity-side bridge activity: game script calls the public request* methods, most of which post a
 * message to mHandler so the SDK call runs on the thread that created the handler, and SDK results
 * come back to the game through callUnityFunc.
 */
public class QuickUnityPlayerProxyActivity extends UnityPlayerActivity implements Handler.Callback {
    public static QuickUnityPlayerProxyActivity mainActivity;

    private static final String TAG = "QGUnityProxyImp";
    private static final int MSG_LOGIN = 1;
    private static final int MSG_LOGOUT = 2;
    private static final int MSG_PAY = 3;
    private static final int MSG_ROLEINFO = 4;
    private static final int MSG_SHARE = 5;
    private static final int MSG_USERCENTER = 6;
    private static final int MSG_USER_REMOVE = 7;
    private static final int MSG_USER_REMOVE_NOUI = 8;

    private static final int MSG_FREE_LOGIN = 101;
    private static final int MSG_GOOGLE_LOGIN = 102;
    private static final int MSG_FACEBOOK_LOGIN = 103;

    private static final int MSG_SHARE_URL = 201;
    private static final int MSG_SHARE_IMG = 202;

    private static final int MSG_SHOW_FLOAT = 203;
    private static final int MSG_CLOSE_FLOAT = 204;

    private static final int MSG_SHARE_TIKTOK = 205;
    private static final int MSG_SHARE_TIKTOK2 = 206;
    private static final int MSG_SHARE_TIKTOK_VIDEO = 207;
    private static final int MSG_SHARE_INS = 208;

    private static final int MSG_BIND_USER = 209;
    private static final int MSG_GO_CHAT = 301;

    private static final int INIT_DEFAULT = 0;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAILED = -1;

    private int initState = INIT_DEFAULT;

    private String mInitMsg = "";
    private QGUserData mUserData = null;

    Handler mHandler = new Handler(this);
    private String gameObjectName;
    private QuickGameManager sdk;
    private SamplePaymentCallback paymentCallback;

    private boolean haveCustomServiceSDK;//是否集成自定义客服sdk


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;

        Log.d(TAG, "onCreate");

        // 执行SDK onCreate
        sdk = QuickGameManager.getInstance();
        sdk.onCreate(this);
        // 初始化 SDKContext
        SDKContext.app().setContext(QuickUnityPlayerProxyActivity.this);
        sdkConfig();

        DeviceUtil.getIDAD(getApplicationContext());

        //检测是否集成自定义客服sdk
        try {
            // Only the presence of the class on the classpath is tested; requestCustomInit and
            // requestGoChatActivity return early when it is absent.
            Class.forName("com.qk.plugin.customservice.QKCustomService");
            haveCustomServiceSDK = true;
            sdk.setCustomerServiceCallback(new QuickGameManager.CustomerServiceCallback() {
                @Override
                public void onCustomerServiceClicked() {
                    //外部不需要监听自定义客服打开回调
                }
            });
        }catch (Exception e){
            Log.d(TAG,"haveCustomService "+haveCustomServiceSDK);
            haveCustomServiceSDK=false;
        }

        paymentCallback = new SamplePaymentCallback();
        sdk.setPaymentCallback(paymentCallback);
    }

    /**
     * Besides sdk.onStart, this also calls super.onResume and forces window focus to true before
     * super.onStart.
     */
    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        sdk.onStart(this);
        // This calls super.onResume from onStart, so the parent resume path runs here as well as
        // in onResume.
        super.onResume();
        // Focus is forced to true here rather than waiting for the window focus event.
        onWindowFocusChanged(true);
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        sdk.onResume(this);

        super.onResume();
        callUnityFunc("onActivityResume", "");
    }


    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        sdk.onPause(this);
        super.onPause();
        callUnityFunc("onActivityPause", "");
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        sdk.onStop(this);
        super.onStop();

        callUnityFunc("onActivityStop", "");
    }


    /**
     * super is not called, so the back key is consumed and the activity is never finished by it.
     */
    @Override
    public void onBackPressed() {

        Log.d(TAG, "onBackPressed");
    }

    /**
     * 销毁生命周期，当游戏退出时，会调用此方法
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        // 执行SDK onDestroy
        sdk.onDestroy(this);
        super.onDestroy();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");

        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");

        sdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sdkConfig() {
        boolean debug = SDKUtils.getBooleanMetaData(this,"AF_DEBUG");
        if(debug){
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        //SDK 初始化配置
        Log.d(TAG, "doInit");
        SDKConfig.Builder configBuilder = new SDKConfig.Builder()
                // 配置登录覆盖层显示的隐私政策和服务条款
                .showServicesAndPrivacyPolicy()//官网的隐私政策
                // 配置官方登录界面是否显示隐私政策和服务条款
                .showLoginServicesAndPrivacyPolicy()
                // 用于登录时无登录界面（例：一键登录）
                .noLoginView();
        // 额外的AppsFlyer购买事件

        if(!TextUtils.isEmpty(SDKUtils.getMetaData(this,"AF_Purchase_MORE"))){
            configBuilder.setMoreAppsFlyerPurchaseEvent(SDKUtils.getMetaData(this,"AF_Purchase_MORE"));
        }

        sdk.setSdkConfig(configBuilder.build());

        sdk.setLoginEventTraceListener(new LoginEventTraceListener() {
            @Override
            public void onEvent(LoginEventTraceListener.LoginEvent event, String msg) {
                Log.d(TAG, "LoginEventTrace=" + event.name());
                JSONObject object = new JSONObject();
                try {
                    object.put("name", "" + event.name());
                    object.put("msg", "" + msg);
                }catch (Exception e){}
                callUnityFunc("callLoginTraceEventToGame",object.toString());
            }
        });
    }

    /**
     * 执行sdk初始化
     */
    public void doInit() {
        // 设置SDK状态监听回调
        SampleSDKCallback callback = new SampleSDKCallback();

        // Stays empty if the meta-data read or substring fails, and init then runs with an empty
        // product code.
        String productCode = "";
        try {
            String value  = getMeta(this, "QKproductCode");
            Log.d(TAG, "QKproductCode="  +value);
            // Drops the first two characters of the meta-data value, so "abXYZ" becomes "XYZ"; a
            // value shorter than two characters throws and leaves productCode empty.
            productCode = value.substring(2);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "get ProductCode exception: "+ e.getMessage());
        }
        Log.d(TAG, "productCode="  +productCode);
        sdk.init(this, productCode, callback);
    }

    public void setDefaultLanguage(String language){
        Log.d(TAG, "setDefaultLanguage");
        sdk.setDefaultLanguage(QuickUnityPlayerProxyActivity.this, language);
    }



    public void requestLogin() {
        Log.d(TAG, "requestLogin");
        mHandler.sendEmptyMessage(MSG_LOGIN);
    }

    public void requestFreeLogin() {
        Log.d(TAG, "requestFreeLogin");
        mHandler.sendEmptyMessage(MSG_FREE_LOGIN);
    }

    public void requestGoogleLogin() {
        Log.d(TAG, "requestGoogleLogin");
        mHandler.sendEmptyMessage(MSG_GOOGLE_LOGIN);
    }

    public void requestFacebookLogin() {
        Log.d(TAG, "requestFacebookLogin");
        mHandler.sendEmptyMessage(MSG_FACEBOOK_LOGIN);
    }

    public void requestLogout() {
        Log.d(TAG, "requestLogout");
        mHandler.sendEmptyMessage(MSG_LOGOUT);
    }

    public void requestUserTrash(){
        Log.d(TAG, "requestUserTrash");
        mHandler.sendEmptyMessage(MSG_USER_REMOVE);
    }

    public void requestUserTrashNoUI(){
        Log.d(TAG, "requestUserTrashNoUI");
        mHandler.sendEmptyMessage(MSG_USER_REMOVE_NOUI);
    }

    public void requestShare(String serverId, String roleId){
        Log.d(TAG, "requestShare 1");
        Message msg = mHandler.obtainMessage(MSG_SHARE);
        Map<String,String> map = new HashMap<>();
        map.put("serverId",serverId);
        map.put("roleId",roleId);
        msg.obj = map;
        msg.sendToTarget();
    }

    /**
     * hashTag is accepted but not forwarded.
     */
    public void requestShareUrl(String url, String hashTag){
        Log.d(TAG, "requestShareUrl");
        Message msg = mHandler.obtainMessage(MSG_SHARE_URL);
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * The bitmap is decoded on the calling thread before posting, so only a ready bitmap reaches
     * the handler.
     */
    public void requestShareImg(String url, String hashTag){
        Log.d(TAG, "requestShareImg "+url);
        Uri uri = Uri.parse(url);
        Bitmap shareBitmap = null;
        try {
            // ImageDecoder exists only from API 28; older releases use the MediaStore call.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                ImageDecoder.Source source = ImageDecoder.createSource(getContentResolver(), uri);
                shareBitmap = ImageDecoder.decodeBitmap(source);
            }else {
                shareBitmap = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), uri);
            }

        } catch (IOException e) {
            File file = new File(url);
            if(!file.exists()){
                Log.w(TAG, "requestShareImg IOException "+e.getMessage());
                return;
            }
            // decodeFile returns null for unreadable data, which the null check below catches.
            shareBitmap = BitmapFactory.decodeFile(url);
        }

        if(shareBitmap == null){
            Log.w(TAG, "requestShareImg error: file not exist");
            return;
        }
        Message msg = mHandler.obtainMessage(MSG_SHARE_IMG);
        msg.obj = shareBitmap;
        msg.sendToTarget();
    }

    public void requestUserCenter() {
        Log.d(TAG, "requestUserCenter");
        mHandler.sendEmptyMessage(MSG_USERCENTER);
    }

    public void requestShowFloat(){
        Log.d(TAG, "requestShowFloat");
        if (sdk == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_SHOW_FLOAT);
    }

    public void requestCloseFloat(){
        Log.d(TAG, "requestCloseFloat");
        if (sdk == null) {
            return;
        }
        mHandler.sendEmptyMessage(MSG_CLOSE_FLOAT);
    }

    //获取渠道userId
    public String getUserId_2(){
        Log.d(TAG,"getUserId");
        if(QuickGameManager.getInstance().getUser()==null){
            return "";
        }
        return QuickGameManager.getInstance().getUser().getUid();
    }

    public void setBaseUrl(String baseUrl) {
        Log.d(TAG,"setBaseUrl baseUrl="+baseUrl);
        QuickGameManager.getInstance().setBaseUrl(baseUrl);
    }

    public void setHeaderHost(String host) {
        Log.d(TAG,"setHeaderHost host="+host);
        QuickGameManager.getInstance().setHeaderHost(host);
    }

    /**
     * amount goes through Double.parseDouble, so a null or non-numeric amount throws here on the
     * caller thread before anything is posted.
     */
    public void requestPay(String orderSubject,String productOrderId,String extrasParams,
                           String amount,String goodsId,String skuType,String suggestCurrency,String callbackURL,
                           String roleId,String roleLevel,String roleName,String serverName,String vipLevel) {

        Log.d(TAG, "requestPay");

        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setOrderSubject(orderSubject);
        qgOrderInfo.setProductOrderId(productOrderId);
        qgOrderInfo.setAmount(Double.parseDouble(amount));
        qgOrderInfo.setSuggestCurrency(suggestCurrency);
        qgOrderInfo.setGoodsId(goodsId);
        if(!TextUtils.isEmpty(extrasParams)){
            qgOrderInfo.setExtrasParams(extrasParams);
        }
        if(!TextUtils.isEmpty(callbackURL)){
            qgOrderInfo.setCallbackURL(callbackURL);
        }

        // An empty skuType defaults to "inapp".
        if (TextUtils.isEmpty(skuType)){
            qgOrderInfo.setSkuType("inapp");
        }else{
            qgOrderInfo.setSkuType(skuType);
        }

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(roleId);
        qgRoleInfo.setRoleLevel(roleLevel);
        qgRoleInfo.setRoleName(roleName);
        qgRoleInfo.setServerName(serverName);
        qgRoleInfo.setVipLevel(vipLevel);

        // Order and role are packed under the keys "orderInfo" and "roleInfo"; the MSG_PAY handler
        // reads the same keys.
        Message msg = mHandler.obtainMessage(MSG_PAY);
        Map<String,Object> orderInfo = new HashMap<>();
        orderInfo.put("orderInfo",qgOrderInfo);
        orderInfo.put("roleInfo",qgRoleInfo);
        msg.obj = orderInfo;
        msg.sendToTarget();

    }

    public void requestUpdateRole(String serverName,String serverId,
                                  String roleName,String roleId,String vipLevel,String roleLevel) {

        Log.d(TAG, "requestUpdateRole");
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(roleId);
        qgRoleInfo.setRoleLevel(roleLevel);
        qgRoleInfo.setRoleName(roleName);
        qgRoleInfo.setServerName(serverName);
        qgRoleInfo.setVipLevel(vipLevel);
        qgRoleInfo.setServerId(serverId);
        Message msg = mHandler.obtainMessage(MSG_ROLEINFO);
        // arg1 is not read by the MSG_ROLEINFO handler.
        msg.arg1 = 0;
        msg.obj = qgRoleInfo;
        msg.sendToTarget();
    }

    public void requestFacebookEvent(String eventName, double valueSum, String jsonStr) {
        Log.d(TAG, "facebook report:" + eventName + "," + valueSum + "," + jsonStr);
        Bundle bundle = SDKUtils.jsonStr2Bundle(jsonStr);
        sdk.logEvent(eventName, valueSum, bundle);
    }

    public void requestFacebookInitiatedCheckout(String currency, String contentType, String contentIds, int numItems, boolean paymentInfoAvailable, String orderId, double totalPrice) {
        Log.d(TAG, "facebook requestFacebookInitiatedCheckout report  :" + contentType + "," + orderId + "," + totalPrice);
        sdk.logInitiateCheckoutEvent( currency, contentType, contentIds, numItems, paymentInfoAvailable, orderId,totalPrice);
    }

    public void requestFacebookPurchase(double value, String currency, String jsonStr) {
        Log.d(TAG, "facebook purchase report:" + value + "," + currency + "," + jsonStr);
        sdk.logFbPurchase(value, currency, SDKUtils.jsonStr2Bundle(jsonStr));
    }

    public void requestAppsFlyerEvent(String eventName, String eventValue) {
        Log.d(TAG, "af report:" + eventName + "," + eventValue);
        sdk.appsFlyerEvent(eventName, SDKUtils.jsonStr2Map(eventValue));
    }


    public void requestAdjustEvent(String eventToken){
        Log.d(TAG, "adj report:" +  eventToken);
        sdk.trackAdjustEvent( eventToken);
    }

    public void requestAdjustEvent(String eventToken,String jsonStr){
        Log.d(TAG, "adj report:" +  eventToken);
        sdk.trackAdjustEvent( eventToken, SDKUtils.jsonStr2StringMap(jsonStr));
    }

    public void requestShareToTikTok(String type){
        Log.d(TAG, "requestShareToTikTok:" +  type);

        Message msg = mHandler.obtainMessage(MSG_SHARE_TIKTOK);
        msg.obj = type;
        msg.sendToTarget();

    }

    public void requestShareToTikTok2(String content){
        Log.d(TAG, "requestShareToTikTok2:" +  content);

        Message msg = mHandler.obtainMessage(MSG_SHARE_TIKTOK2);
        msg.obj = content;
        msg.sendToTarget();

    }
    public void requestShareToTikTokVideo(String content){
        Log.d(TAG, "requestShareToTikTokVideo:" +  content);

        Message msg = mHandler.obtainMessage(MSG_SHARE_TIKTOK_VIDEO);
        msg.obj = content;
        msg.sendToTarget();

    }
    public void requestShareToIns(String type){
        Log.d(TAG, "requestShareToIns:" +  type);

        Message msg = mHandler.obtainMessage(MSG_SHARE_INS);
        msg.obj = type;
        msg.sendToTarget();

    }
    public void requestBindUser(String userId){
        Log.d(TAG, "requestBindUser:" +  userId);

        Message msg = mHandler.obtainMessage(MSG_BIND_USER);
        msg.obj = userId;
        msg.sendToTarget();

    }

    /**
     * price must parse as a double or this throws; the same holds for the overloads below that
     * take price or Revenue.
     */
    public void requestAdjustEvent(String eventToken,String currency,String price,String orderId){
        Log.d(TAG, "adj report pay event:" +  eventToken);
        sdk.trackAdjustEvent( eventToken, currency, Double.parseDouble(price), orderId);
    }

    public void requestAdjustEvent(String eventToken,String currency,String price,String orderId,String jsonStr){
        Log.d(TAG, "adj report pay event:" +  eventToken);
        sdk.trackAdjustEvent( eventToken, currency, Double.parseDouble(price), orderId, SDKUtils.jsonStr2StringMap(jsonStr));
    }

    public void requestAdjustAdRevenue(String AppToken,String Revenue,String Currency,int adImpressionsCount,
                                       String AdRevenueNetwork,String AdRevenueUnit,String AdRevenuePlacement,
                                       String callBackParameter){
        Log.d(TAG, "adj report AdRevenue:" +  AppToken);
        Log.d(TAG, "adj report impressionsCount:" +  adImpressionsCount);
        Log.d(TAG, "adj report adRevenuePlacement:" +  AdRevenuePlacement);
        Log.d(TAG, "adj report callbackParams:" +  callBackParameter);
        sdk.trackAdjustAdRevenue(AppToken,Double.parseDouble(Revenue),Currency,adImpressionsCount,
                 AdRevenueNetwork,AdRevenueUnit,AdRevenuePlacement,SDKUtils.jsonStr2StringMap(callBackParameter));
    }

    public void requestFirebaseEvent(String eventName, String jsonData) {
        Log.d(TAG, "firebase report:" + eventName + "," + jsonData);
        HWFirebaseManager.getInstance().logCustomEvent(eventName,
                SDKUtils.jsonStr2Bundle(jsonData));
    }

    public void requestQueryGoogleSku(String skuIds) {
        Log.d(TAG, "requestQueryGoogleSkuDetail " + skuIds);
        if (TextUtils.isEmpty(skuIds)) {
            callUnityFunc("onQueryGoogleSkuResult", "");
            return;
        }
        // A comma-separated list like "a,b" becomes ["a","b"]; entries are not trimmed, so "a, b"
        // yields " b".
        List<String> skuIdList = Arrays.asList(skuIds.split(","));
        sdk.queryGoogleSku(skuIdList, new QueryGoogleSkuListener() {
            @Override
            public void onResult(List<SkuDetails> result) {
                // Null and empty results both send an empty string, the same as an empty input.
                if (result == null || result.isEmpty()) {
                    callUnityFunc("onQueryGoogleSkuResult", "");
                    return;
                }

                JSONArray jsonArray = new JSONArray();
                for (SkuDetails item : result) {
                    // Each entry is the raw JSON text of one SkuDetails, added as a string
                    // element, so the game receives an array of strings rather than of objects.
                    jsonArray.put(item.getOriginalJson());
                }
                callUnityFunc("onQueryGoogleSkuResult", jsonArray.toString());
            }
        });
    }

    public String requestAppsFlyerId() {
        return sdk.getAppsFlyerId(this);
    }

    public String requestCountryInfo() {
        return new JSONObject(sdk.getCountryInfo()).toString();
    }

    /**
     * A property string that fails to parse does not stop the event; it is sent with null
     * properties instead.
     */
    public void requestTapDBTrackEvent(String eventName, String properties) {
        Log.d(TAG, "requestTapDBTrackEvent " + eventName + " / " + properties);
        try {
            JSONObject prop = new JSONObject();
            if (!TextUtils.isEmpty(properties)) {
                prop = new JSONObject(properties);
            }
            sdk.tapDBTrackEvent(eventName, prop);
        } catch (Exception e) {
            sdk.tapDBTrackEvent(eventName, null);
        }
    }

    public void requestTapDBRegisterStaticProperties(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBRegisterStaticProperties(data);
        } catch (Exception e) {
            Log.w(TAG, "requestTapDBRegisterStaticProperties " + e.getMessage());
        }
    }

    public void requestTapDBUnregisterStaticProperty(String propertyKey) {
        sdk.tapDBUnregisterStaticProperty(propertyKey);
    }

    public void requestTapDBClearStaticProperties() {
        sdk.tapDBClearStaticProperties();
    }

    public void requestTapDBDeviceUpdate(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBDeviceUpdate(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBDeviceUpdate " + e.getMessage());
        }
    }

    public void requestTapDBDeviceInitialize(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBDeviceInitialize(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBDeviceInitialize " + e.getMessage());
        }
    }

    public void requestTapDBDeviceAdd(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBDeviceAdd(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBDeviceAdd " + e.getMessage());
        }
    }

    public void requestTapDBUserUpdate(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBUserUpdate(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBUserUpdate " + e.getMessage());
        }
    }

    public void requestTDLogin(String account) {
        ThinkingDataManager.login(account);
    }

    public void requestTDSetSuperProperties(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            ThinkingDataManager.setSuperProperties(data);
        } catch (Exception e) {
            Log.w(TAG, "requestTDSetSuperProperties " + e.getMessage());
        }
    }

    public void requestTDEnableAutoTrack(int etype) {
        try {
            ThinkingDataManager.enableAutoTrack(etype);
        } catch (Exception e) {
            Log.w(TAG, "requestTDEnableAutoTrack " + e.getMessage());
        }
    }

    public void requestTDTrack(String eventName, String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            ThinkingDataManager.track(eventName, data);
        } catch (Exception e) {
            Log.w(TAG, "requestTDTrack " + e.getMessage());
        }
    }

    public void requestTDUserSet(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            ThinkingDataManager.userSet(data);
        } catch (Exception e) {
            Log.w(TAG, "requestTDUserSet " + e.getMessage());
        }
    }

    public void requestSingleGameOrderFinish(final String orderId) {
        Log.d(TAG, "singleGameOrderFinish:" + orderId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.singleGameOrderFinish(orderId);
            }
        });
    }

    public void requestTapDBUserInitialize(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBUserInitialize(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBUserInitialize " + e.getMessage());
        }
    }

    /**
     * After the SDK check, only a log line is written; the parameters are not used.
     */
    public void requestCustomInit(String gameId,String serverDomain,String serverId,String serverName,
                                  String playId,String playName,String playVipLv,String playLevel,String playBalance,String extraData){
        if(!haveCustomServiceSDK){
            Log.d(TAG,"not found custom service sdk");
            return;
        }
        Log.d(TAG,"requestCustomInit");
    }

    public void requestGoChatActivity(){
        if(!haveCustomServiceSDK){
            Log.d(TAG,"not found custom service sdk");
            return;
        }
        Log.d(TAG,"requestGoChatActivity");
        mHandler.obtainMessage(MSG_GO_CHAT).sendToTarget();
    }



    public void requestTapDBUserAdd(String jsonStr) {
        try {
            JSONObject data = new JSONObject(jsonStr);
            sdk.tapDBUserAdd(data);
        } catch (Exception e) {
            Log.w(TAG, "tapDBUserAdd " + e.getMessage());
        }
    }

    /**
     * Flushes an init result that arrived before the game object name was known, then resets
     * initState to INIT_DEFAULT so the same result is delivered at most once, even if this is
     * called again.
     */
    public void setUnityGameObjectName(String gameObject){
        gameObjectName = gameObject;
        Log.d(TAG,"gameObjectName="+gameObject);
        switch (initState){
            case INIT_SUCCESS:
                Log.d(TAG, "onInitSuccess");
                JSONObject object = new JSONObject();
                callUnityFunc("onInitSuccess", object.toString());
                break;
            case INIT_FAILED: {
                Log.d(TAG, "onInitFailed");
                JSONObject data = new JSONObject();
                try {
                    data.put("msg", mInitMsg);
                }catch (Exception e){
                    e.printStackTrace();
                }
                callUnityFunc("onInitFailed", data.toString());
            }
            break;
        }
        // The reset runs for every state, so a second call after a flush delivers nothing.
        initState = INIT_DEFAULT;
    }

    public void loadRewardAd(String jsonStr){
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvalonAd.getInstance().loadRewardAd(jsonStr,cur);
            }
        });
    }

    public boolean getRewardAdLoaded(String jsonStr){
        return AvalonAd.getInstance().getRewardAdLoaded(jsonStr);
    }

    public void showRewardAd(String jsonStr){
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvalonAd.getInstance().showRewardAd(jsonStr,cur);
            }
        });
    }

    /**
     * The review flow is launched only after requestReviewFlow succeeds; onQuickScoreSuccess fires
     * when the launched flow completes, whatever the user did.
     */
    public void quickScore() {
        ReviewManager manager = ReviewManagerFactory.create(getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d(TAG, "google review task success");
                // We got the ReviewInfo object
                Task<Void> flow = manager.launchReviewFlow(QuickUnityPlayerProxyActivity.this, task.getResult());
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.d(TAG, "review flow finish");
                    callUnityFunc("onQuickScoreSuccess", "");
                });
            } else if(task.isCanceled()){
                Log.d(TAG, "google review task cancel");
                callUnityFunc("onQuickScoreCancel", "");

            }else{
                Log.d(TAG, "google review task fails");
                // requireNonNull throws if the failed task has no exception.
                Log.d(TAG, "google review task msg=" + Objects.requireNonNull(task.getException()).getLocalizedMessage());
                callUnityFunc("onQuickScoreFailed", "");
            }
        });
    }

    /**
     * Always returns true.
     */
    public boolean checkQuickScore() {
        return true;
    }

    public boolean pushCheck() {
        Log.i(TAG, "pushCheck");
        return AvalonPush.getInstance().pushCheck(this);
    }

    public void pushSetting() {
        Log.i(TAG, "pushSetting");
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvalonPush.getInstance().pushSetting(cur);
            }
        });
    }

    public  void push(String jsonStr){
        Log.i(TAG, "push jsonData=" + jsonStr);
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvalonPush.getInstance().push(jsonStr,cur);
            }
        });
    }

    public  void pushDelete(String jsonStr){
        Log.i(TAG, "pushDelete jsonData=" + jsonStr);
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AvalonPush.getInstance().deletePush(jsonStr,cur);
            }
        });
    }

    public void getDeviceInfo(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deviceConfig = currentDeviceInfo();
                callUnityFunc("onGetDeviceInfo", deviceConfig);
            }
        });
    }

    /**
     * Returns the SHA-1 fingerprint of each signer, joined by "$"; if the package lookup fails the
     * result is an empty string.
     */
    public  String getSignInfo(){
        List<String> list = new ArrayList<>();
        // signingInfo and GET_SIGNING_CERTIFICATES exist only from API 28; older releases fall
        // back to GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try {
                @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                // signingInfo can be null, which yields an empty result rather than an exception.
                if(packageInfo.signingInfo != null){
                    for (Signature signature:packageInfo.signingInfo.getApkContentsSigners()) {
                        String sha1Str = getSignatureString(signature,"SHA1");
                        if(sha1Str != null)
                            list.add(sha1Str);
                    }
                }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }else{
            try {
                @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature:packageInfo.signatures) {
                    String sha1Str = getSignatureString(signature,"SHA1");
                    if(sha1Str != null)
                        list.add(sha1Str);
                }
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
        }
        return TextUtils.join("$",list);
    }

    /**
     * Formats the digest as uppercase hex pairs joined by colons, e.g. bytes 0x0A 0xFF give
     * "0A:FF"; returns null for a null signature or when the algorithm is unavailable.
     */
    private String getSignatureString(Signature signature,String algorithm){
        if(signature == null){
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(signature.toByteArray());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X:", b));
            }
            // Removes the trailing colon added after the last byte; an empty digest skips this.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Missing or malformed JSON leaves url empty, and then nothing is opened.
     */
    public  void openUrl(final String jsonData){
        Log.i(TAG, "openUrl jsonData=" +jsonData);
        QuickUnityPlayerProxyActivity cur = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = "";
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if(jsonObject.has("title")){
                        title = jsonObject.getString("title");
                    }
                    if(jsonObject.has("url")){
                        url = jsonObject.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!url.isEmpty()) {
                    Intent intent = new Intent(cur, AvalonWebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    startActivityLogged(cur,intent);
                }
            }
        });
    }

    // 记录日志后启动 Activity，intent 为空时忽略
    private static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Must run after onCreate has set SDKContext, since every context here comes from it.
     */
    public String currentDeviceInfo() {
        String android_id = SystemInformation.getAndroidId(SDKContext.app().getContext());
        String country = SystemInformation.getCountry(SDKContext.app().getContext());
        String device_model = SystemInformation.getDeviceModel();
        String device_brand = SystemInformation.getDeviceBrand();
        String device_product= SystemInformation.getProduct();
        String device_manufacturer= SystemInformation.getManufacturer();
        String device_board= SystemInformation.board();
        String device_name = SystemInformation.getDeviceName();
        String device_display = SystemInformation.getDeviceDisplay();
        double physicsScreenSize = SystemInformation.getPhysicsScreenSize(SDKContext.app().getContext());
        String os = SystemInformation.getOS();
        String app_version = SystemInformation.getAppVersionName(SDKContext.app().getContext());
        int app_version_code = SystemInformation.getAppVersionCode(SDKContext.app().getContext());
        String network_type = SystemInformation.getNetworkType(SDKContext.app().getContext());
        String resolution = SystemInformation.getResolution(SDKContext.app().getContext());

        boolean isInEmulator = SystemInformation.isInEmulator();

        String totalMemorySize = SystemInformation.getTotalMemorySize(SDKContext.app().getContext());
        String freeMemorySize = SystemInformation.getFreeMemorySize(SDKContext.app().getContext());
        String packageName = SDKContext.app().getContext().getPackageName();
        String localLanguage = SystemInformation.getLocalLanguage(SDKContext.app().getContext());
        //cpu
        String cpu_type = SystemInformation.getCpuType();
        String cpu_name = SystemInformation.getCpuName();
        String cpu_model = SystemInformation.getCpuModel();

        JSONObject config = new JSONObject();
        try {
            config.put("platform", SystemInformation.getPlatform());
            // idfv, idfa and sim_type are always sent as empty strings.
            config.put("idfv", "");
            config.put("idfa", "");
            config.put("android_id", android_id);
            config.put("country", country);
            config.put("device_model", device_model);
            config.put("device_name", device_name);
            config.put("device_brand", device_brand);
            config.put("device_board",device_board);
            config.put("device_display",device_display);
            // Numbers are sent as strings, while emulator stays a JSON boolean.
            config.put("screen_size", physicsScreenSize+"");
            config.put("os_version", os);
            config.put("app_version", app_version);
            config.put("app_version_code", app_version_code+"");
            config.put("network_type", network_type);
            config.put("package", packageName);
            config.put("device_product",device_product);
            config.put("device_manufacturer",device_manufacturer);
            config.put("device_resolution", resolution);
            config.put("sim_type", "");
            config.put("emulator", isInEmulator);
            config.put("device_total_memory", totalMemorySize);
            config.put("device_available_memory", freeMemorySize);
            config.put("cpu_type", cpu_type);
            config.put("cpu_name", cpu_name);
            config.put("cpu_model", cpu_model);
            config.put("language", localLanguage);

            String device_id = DeviceUtil.avalonDeviceID(SDKContext.app().getContext());
            config.put("device_id", device_id);
            config.put("internal_storage_available_size", SDCardUtils.getInternalAvailableSize());
            config.put("external_storage_available_size", SDCardUtils.getExternalAvailableSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "device info:" + config);
        return config.toString();
    }


    /**
     * Messages are dropped, not queued, while gameObjectName is empty; only the init result is
     * held back for later delivery by setUnityGameObjectName.
     */
    public void callUnityFunc(String funcName, String content) {
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.d(TAG, "gameObject is null, please set gameObject first");
            return;
        }
        Log.d(TAG, "callUnityFunc " + funcName);
        // 登录成功参数含有用户token，不写入日志
        if (!TextUtils.isEmpty(content) && !"onLoginSuccess".equals(funcName)) {
            Log.d(TAG, "callUnityFunc param " + content);
        }
        UnityPlayer.UnitySendMessage(gameObjectName, funcName, content);
    }

    // 在创建 mHandler 的线程上依次处理请求消息
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
                Log.d(TAG, "login");
                sdk.login(QuickUnityPlayerProxyActivity.this);
                break;

            case MSG_LOGOUT:
                Log.d(TAG, "logout");
                sdk.logout(QuickUnityPlayerProxyActivity.this);
                break;

            case MSG_PAY: {
                Log.d(TAG, "pay");
                // The casts depend on each request method posting the matching object type for its
                // message code.
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                QGOrderInfo qgOrderInfo = (QGOrderInfo) map.get("orderInfo");
                QGRoleInfo qgRoleInfo = (QGRoleInfo) map.get("roleInfo");
                sdk.pay(QuickUnityPlayerProxyActivity.this, qgOrderInfo,qgRoleInfo, paymentCallback);
            }
            break;

            case MSG_ROLEINFO:{
                Log.d(TAG, "update role info");
                QGRoleInfo qgRoleInfo = (QGRoleInfo) msg.obj;
                sdk.submitRoleInfo(qgRoleInfo);
            }
            break;

            case MSG_SHARE:
                // serverId or roleId may be null when the caller passed null.
                Map<String,String> map = (Map<String,String>) msg.obj;
                String serverId = map.get("serverId");
                String roleId = map.get("roleId");
                sdk.callFacebookSharePost(QuickUnityPlayerProxyActivity.this,serverId,roleId);
                break;

            case MSG_USERCENTER:
                sdk.enterUserCenter(QuickUnityPlayerProxyActivity.this);
                break;

            case MSG_FREE_LOGIN:
                Log.d(TAG, "freeLogin");
                sdk.freeLogin(QuickUnityPlayerProxyActivity.this,true);
                break;

            case MSG_GOOGLE_LOGIN:
                Log.d(TAG, "googleLogin");
                sdk.googleLogin(QuickUnityPlayerProxyActivity.this);
                break;

            case MSG_FACEBOOK_LOGIN:
                Log.d(TAG, "facebookLogin");
                sdk.facebookLogin(QuickUnityPlayerProxyActivity.this);
                break;

            case MSG_SHARE_URL:
                String url = (String) msg.obj;
                sdk.facebookSharePost(this,url,new FacebookShareCallback());
                break;

            case MSG_SHARE_IMG:
                Bitmap image = (Bitmap) msg.obj;
                sdk.facebookShareBitmap(this,image,new FacebookShareCallback());
                break;

            case MSG_SHOW_FLOAT:
                Log.d(TAG, "show float");
                sdk.showFloatView(this);
                break;
            case MSG_CLOSE_FLOAT:
                Log.d(TAG, "close float");
                sdk.closeFloatView(this);
                break;

            case MSG_USER_REMOVE:
                Log.d(TAG, "UserTrash");
                sdk.UserTrash(this);
                break;

            case MSG_USER_REMOVE_NOUI:
                Log.d(TAG, "UserTrash");
                sdk.UserTrashNoUI(this);
                break;

            case MSG_SHARE_TIKTOK:{
                try{
                    sdk.shareToTikTok(this,(String)msg.obj);
                }catch (Exception e){
                    Log.e(TAG,"shareToTikTok "+e.getMessage());
                }

            }
            break;
            case MSG_SHARE_TIKTOK2:{
                try{
                    String contentStr = (String)msg.obj;
                    // Splits the posted content on commas into a list; a null content throws and
                    // is only logged.
                    List<String> array = Arrays.asList(contentStr.split(","));
                    sdk.shareToTikTok(this,new ArrayList(array));
                }catch (Exception e){
                    Log.e(TAG,"shareToTikTok "+e.getMessage());
                }

            }
            break;
            case MSG_SHARE_INS:{
                try{
                    sdk.shareToInstagram(this,(String)msg.obj);
                }catch (Exception e){
                    Log.e(TAG,"shareToInstagram "+e.getMessage());
                }

            }
            break;
            case MSG_BIND_USER:{
                try{
                    // The callback is registered again for every bind request, just before
                    // bindUser is called.
                    sdk.setUserBindCallback(new BindUnbindUserCallback());
                    sdk.bindUser((String) msg.obj);
                }catch (Exception e){
                    Log.e(TAG,"bindUser "+e.getMessage());
                }

            }
            break;
            case MSG_SHARE_TIKTOK_VIDEO:{
                try{
                    sdk.shareVideoToTiktok(this,(String)msg.obj);
                }catch (Exception e){
                    Log.e(TAG,"shareToTikTok "+e.getMessage());
                }

            }
            break;
            default:
                break;
        }
        return false;
    }

    /**
     * Falls back to "1" when the package info cannot be read or the metadata bundle is missing;
     * when the bundle exists but lacks the key, the value from getString is returned as is, which
     * can be null.
     */
    public String getMeta(Context context, String key) {
        String val = "1";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Overwrites the "1" default, so a missing key no longer yields "1".
                val = appInfo.metaData.getString(key);
                if (!TextUtils.isEmpty(val)){
                    Log.d(TAG, val + "");
                    return val;
                }
            } else {
                Log.d(TAG, "codeErro");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }



    /**
     * Each share posts one result to the game: success, cancel or failed, with no details.
     */
    private class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

        @Override
        public void onSuccess(Sharer.Result loginResult) {
            callUnityFunc("onShareSuccess","");
        }

        @Override
        public void onCancel() {
            callUnityFunc("onShareCancel","");
        }

        @Override
        public void onError(FacebookException error) {
            callUnityFunc("onShareFailed","");
        }
    }

    private class BindUnbindUserCallback extends QuickGameManager.QGUserBindCallback {

        @Override
        public void onBindInfoChanged(String actionName, boolean isSuccess, QGUserBindInfo info) {
            // info.toString is called in both branches, so a null info throws.
            if(isSuccess){
                callUnityFunc("onBindSuccess",info.toString());
            }else{
                callUnityFunc("onBindFailed",info.toString());
            }
        }

        @Override
        public void onexitUserCenter() {

        }
    }


    /**
     * 支付结果回调
     */
    class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        @Override
        public void onPaySuccess(String orderId, String cpOrderId, String callbackURL, String payload) {
            Log.d(TAG, "onPaySuccess");
            JSONObject object = new JSONObject();
            try {
                object.put("orderId", orderId);
                object.put("orderNo", cpOrderId);
                object.put("extraParam", payload);
            }catch (Exception e){}
            callUnityFunc("onPaySuccess", object.toString());
        }

        @Override
        public void onPayFailed(String orderId, String errorMsg, String callbackURL) {
            Log.d(TAG, "onPayFailed");
            JSONObject object = new JSONObject();
            try {
                // Values are prefixed with "" so a null becomes the text "null" instead of leaving
                // the key out.
                object.put("orderId", "" + orderId);
                // The error message goes under the key orderNo and callbackURL under extraParam;
                // the game side reads these keys.
                object.put("orderNo", errorMsg);
                object.put("extraParam", callbackURL);
            }catch (Exception e){}
            callUnityFunc("onPayFailed", object.toString());
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String payload) {
            Log.d(TAG, "onPayCancel");
            JSONObject object = new JSONObject();
            try {
                object.put("orderId", "" + orderId);
                object.put("extraParam", "" + payload);
                object.put("orderNo", "" + orderNo);
            }catch (Exception e){}
            callUnityFunc("onPayCancel", object.toString());
        }

    }

    // 设置SDK状态监听回调
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        @Override
        public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
            Log.d(TAG, "onLoginFinished");
            // State code 1 means success and 2 means cancel; cancel and every other code both
            // report onLoginFailed with the holder's text.
            if (qgUserHolder.getStateCode() == 1){
                Log.d(TAG, "LOGIN_SUCCESS>uid:"+qgUserData.getUid());
                JSONObject object = new JSONObject();
                try {
                    // token 需要在服务端进行校验
                    mUserData = qgUserData;
                    object.put("userName", qgUserData.getUserName());
                    object.put("userId", qgUserData.getUid());
                    object.put("userToken", qgUserData.getToken());
                    object.put("openType",qgUserData.getOpenType());
                    object.put("isGuest",qgUserData.isGuest());
                    object.put("msg", "success");
                }catch (Exception e){
                    e.printStackTrace();
                }
                callUnityFunc("onLoginSuccess", object.toString());
            } else if(qgUserHolder.getStateCode() == 2){
                Log.d(TAG, "onLoginCancel");
                callUnityFunc("onLoginFailed", qgUserHolder.toString());
            }else{
                Log.d(TAG, "onLoginFailed");
                callUnityFunc("onLoginFailed", qgUserHolder.toString());
            }
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "onLogoutSuccess");
            callUnityFunc("onLogoutSuccess", "success");
        }

        @Override
        public void onGooglePlaySub(String productId, String orderId, boolean isAutoRenew, boolean isAcknowledged) {
            Log.d(TAG, "google 订阅 回调");
            JSONObject object = new JSONObject();
            try {
                object.put("productId", productId);
                object.put("orderId", orderId);
                // isAutoRenew and isAcknowledged are not forwarded.
                callUnityFunc("onSubsSkuCallback", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 初始化完成；若尚未设置 gameObjectName，则结果在 setUnityGameObjectName() 中通知游戏
         */
        @Override
        public void onInitFinished(boolean isSuccess, String msg) {
            if(isSuccess){
                //初始化成功
                Log.d(TAG,"channelId:"+sdk.getChannelId() +"INIT_SUCCESS->");
                if(!TextUtils.isEmpty(gameObjectName)) {
                    JSONObject object = new JSONObject();
                    callUnityFunc("onInitSuccess", object.toString());
                }else{
                    // Picked up and cleared by setUnityGameObjectName.
                    initState = INIT_SUCCESS;
                }
            }else{
                //初始化失败
                Log.d(TAG,"INIT_FAILED->");
                if(!TextUtils.isEmpty(gameObjectName)) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("msg", msg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    callUnityFunc("onInitFailed",data.toString());
                }else{
                    // mInitMsg is read only when initState is INIT_FAILED, so both are set
                    // together.
                    mInitMsg = msg;
                    initState = INIT_FAILED;
                }
            }
        }
    }

}
