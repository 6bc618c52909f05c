package com.torrora.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.qk.unity.tools.CPSChannel;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.activity.DMAOptionActivity;
import com.torrora.android.sdk.activity.FacebookLoginActivity;
import com.torrora.android.sdk.activity.FreeLoginActivity;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.dma.DMAOptionUI2Activity;
import com.torrora.android.sdk.firebase.NotificationRequestActivity;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.http.bean.ProductConfig;
import com.torrora.android.sdk.http.bean.evtTool;
import com.torrora.android.sdk.innerbean.LastLoginInfo;
import com.torrora.android.sdk.innerbean.ThirdLoginInfo;
import com.torrora.android.sdk.listener.GooglePurchaseCallback;
import com.torrora.android.sdk.listener.QueryGoogleSkuListener;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.ThirdInfoManager;
import com.torrora.android.sdk.service.OrderCheckService;
import com.torrora.android.sdk.thirdlogin.VKLoginHelper;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrelia.login.AccountApi;
import com.torrelia.login.AdMobManager;
import com.torrelia.login.AgreementPrefs;
import com.torrelia.login.AnalyticsTracker;
import com.torrelia.login.ApiException;
import com.torrelia.login.AppLovinAdManager;
import com.torrelia.login.ConsentManager;
import com.torrelia.login.DefaultActivityCallbacks;
import com.torrelia.login.EventTracker;
import com.torrelia.login.FloatManager;
import com.torrelia.login.HeartBeatManager;
import com.torrelia.login.HelpshiftHelper;
import com.torrelia.login.IronSourceHelper;
import com.torrelia.login.KakaoLoginHelper;
import com.torrelia.login.KochavaTracker;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LocaleHelper;
import com.torrelia.login.LoginTracker;
import com.torrelia.login.MetaAdManager;
import com.torrelia.login.MetaDataReader;
import com.torrelia.login.NaverGameBridge;
import com.torrelia.login.PayManager;
import com.torrelia.login.PlayGameLoginHelper;
import com.torrelia.login.ResultCallback;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkListenerHolder;
import com.torrelia.login.SingularBridge;
import com.torrelia.login.SolarTracker;
import com.torrelia.login.TalkingDataHelper;
import com.torrelia.login.TapTapLoginManager;
import com.torrelia.login.TapjoyHelper;
import com.torrelia.login.ThinkingDataHelper;
import com.torrelia.login.ThirdLogoutHelper;
import com.torrelia.login.TikTokEventTracker;
import com.torrelia.login.TikTokSharer;
import com.torrelia.login.UserDataManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's state and flows behind QuickGameManager: the application context and the activity in
 * front, the game's SDKConfig, init against the server, the login entry points and the end of
 * every login, logout, the user center and floating button, pay, share and account deletion.
 */
public class SDKImpl {
    private static final String TAG = "GSSDKImpl";

    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile SDKImpl instance;

    /** The role the game reported last; the user center shows it. */
    public static String roleId;

    /** The top-up page the server's init data names; the user center and floating menu open it. */
    public static String customLink;

    private Context context;
    /**
     * Weak, so the SDK never keeps a destroyed activity alive; get() is null when nothing is in
     * front.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Ensures one watcher per application context.
     */
    private boolean lifecycleWatched;
    /**
     * The optional SDKs start once per application context.
     */
    private boolean thirdPartyStarted;
    /**
     * All options stay off until setConfig is called.
     */
    private SDKConfig config = new SDKConfig.Builder().build();
    private final UserConfig userConfig = new UserConfig();
    private String productCode = "";
    /**
     * Set by showFloatView and cleared only by closeFloatView; onResume and login show the button
     * while it is set.
     */
    private boolean floatWanted;
    /**
     * Ensures the button's position is set up only once.
     */
    private boolean floatPlaced;
    /**
     * While this is true, onResume does not bring the floating button back.
     */
    private boolean userCenterOpen;
    /**
     * One manager serves every share dialog, and it is fed only through onActivityResult.
     */
    private final CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
    /**
     * Only the uid is passed on; the name is ignored.
     */
    private final NewUserCallback newUserCallback = (uid, userName) -> LoginTracker.trackNewUser(uid);

    private SDKImpl() {
    }

    public static SDKImpl getInstance() {
        if (instance == null) {
            synchronized (SDKImpl.class) {
                if (instance == null) {
                    instance = new SDKImpl();
                }
            }
        }
        return instance;
    }

    // ----- Context, activity in front, configuration -----

    /** The application context; set by the game's first onCreate or init. */
    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return getContext();
    }

    public Application getApplication() {
        // Valid only after onCreate or init has set the context.
        return (Application) context.getApplicationContext();
    }

    /** The activity in front, the game's or one of the SDK's screens. */
    public Activity getActivity() {
        return currentActivity.get();
    }

    public SDKConfig getConfig() {
        return config;
    }

    public SDKConfig getGameConfig() {
        return getConfig();
    }

    public SDKConfig getLoginConfig() {
        return getConfig();
    }

    public void setConfig(SDKConfig config) {
        // Null is ignored, so the earlier config stays.
        if (config != null) {
            this.config = config;
        }
    }

    /** What the server's init data allows the logged-in user to do. */
    public UserConfig getUserConfig() {
        return userConfig;
    }

    public String getChannelId() {
        // "" until onCreate or init has set the context.
        return context == null ? "" : CPSChannel.read(context);
    }

    public QuickGameManager.QGPaymentCallback getPayCallback() {
        return SdkListenerHolder.INSTANCE.getPaymentCallback();
    }

    public GooglePurchaseCallback getPurchasePayCallback() {
        return SdkListenerHolder.INSTANCE.getGooglePurchaseCallback();
    }

    /** Called with the new account's uid and name when a login created one. */
    public interface NewUserCallback {
        void succeed(String uid, String userName);
    }

    /** Reports a new account to the game's login trace listener. */
    public NewUserCallback getNewUserCallback() {
        return newUserCallback;
    }

    private void attach(Activity activity) {
        Context app = activity.getApplicationContext();
        if (context != app) {
            // A new application (a new process, or a new test) gets the SDK's context and watcher,
            // and starts the optional SDKs again.
            context = app;
            lifecycleWatched = false;
            thirdPartyStarted = false;
        }
        // Only the first activity is taken here; after that, onResume and the watcher keep it
        // current.
        if (currentActivity.get() == null) {
            currentActivity = new WeakReference<>(activity);
        }
        // Registered once per application; a second watcher would see every event twice.
        if (!lifecycleWatched) {
            lifecycleWatched = true;
            getApplication().registerActivityLifecycleCallbacks(new FrontActivityWatcher());
        }
    }

    /** Keeps track of the activity in front, so getActivity() is the screen the user sees. */
    private class FrontActivityWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every activity that resumes becomes the front one, the SDK's own screens included.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only if the destroyed activity is the front one, so a late destroy of an
            // older screen never blanks a newer one.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }

    // ----- Lifecycle of the game's activity -----

    /** Starts the optional SDKs the app carries; each one checks its own manifest keys. */
    public void onCreate(Activity activity) {
        // attach runs before the guard, so a new application context resets thirdPartyStarted
        // before it is checked.
        attach(activity);
        if (thirdPartyStarted) {
            return;
        }
        // Set first, so a second onCreate (for example after rotation) does not start the SDKs
        // again.
        thirdPartyStarted = true;
        AdMobManager.INSTANCE.initialize(context);
        AppLovinAdManager.INSTANCE.initialize(context);
        IronSourceHelper.INSTANCE.initialize(context);
        MetaAdManager.INSTANCE.initialize(activity);
        ConsentManager.INSTANCE.gatherConsent(activity);
        SingularBridge.INSTANCE.init(activity);
        ThinkingDataHelper.INSTANCE.init(context);
        TikTokEventTracker.INSTANCE.init(activity);
        AnalyticsTracker.INSTANCE.initSdk(context);
        TalkingDataHelper.INSTANCE.init(context);
        KochavaTracker.INSTANCE.initialize(context);
        SolarTracker.INSTANCE.initialize(context);
        HelpshiftHelper.INSTANCE.init(getApplication());
        TapjoyHelper.INSTANCE.connect(activity);
        NaverGameBridge.INSTANCE.init(activity);
        KakaoLoginHelper.INSTANCE.init(context);
        TapTapLoginManager.Companion.init(context);
        VKLoginHelper.Companion.init(getApplication());
    }

    /** Connects Google Play billing, which also finishes purchases left open. */
    public void onStart(Activity activity) {
        PayManager.getInstance().handleEvent("onStart", activity, null, null);
        HeartBeatManager.INSTANCE.resume();
    }

    public void onResume(Activity activity) {
        // The game's activity counts as front even before the watcher reports it.
        currentActivity = new WeakReference<>(activity);
        IronSourceHelper.INSTANCE.onResume(activity);
        // The button comes back only if the game asked for it and the user center is not covering
        // the game.
        if (floatWanted && !userCenterOpen) {
            showFloat(activity);
            FloatManager.INSTANCE.resume(activity);
        }
    }

    public void onPause(Activity activity) {
        IronSourceHelper.INSTANCE.onPause(activity);
        FloatManager.INSTANCE.pause(activity);
    }

    /** The game went to the background: the online-time heartbeat pauses until onStart. */
    public void onStop(Activity activity) {
        HeartBeatManager.INSTANCE.pause();
    }

    public void onDestroy(Activity activity) {
        // floatWanted is kept, so the next activity's onResume shows the button again.
        FloatManager.INSTANCE.close();
        HeartBeatManager.INSTANCE.stop();
    }

    /** The SDK asks for no permission on the game's activity, so the result is only logged. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /** Facebook's share dialog and Play Games' saved-games screen return through the game's activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handler is given every result.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        PlayGameLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void setDefaultLanguage(Context context, String language) {
        LocaleHelper.setAppLanguage(context, language);
    }

    // ----- Init -----

    /**
     * Fetches the init data for this product (AccountApi files it in UserDataManager), works out
     * the login types the app can offer, starts the SDKs the init data has keys for, asks for an
     * update when the server has a newer version, shows the server's notices when noticeNode is 1,
     * asks once for the DMA consent in the countries it applies to, and ends in
     * callback.onInitFinished.
     */
    public void init(Activity activity, String productCode, QuickGameManager.SDKCallback callback) {
        attach(activity);
        // A null product code is stored as "".
        this.productCode = productCode == null ? "" : productCode;
        SdkListenerHolder.INSTANCE.setSdkCallback(callback);
        AccountApi.INSTANCE.fetchInitData(this.productCode, new ResultCallback<InitData>() {
            @Override
            public void onSuccess(InitData initData) {
                onInitData(activity, initData);
            }

            @Override
            public void onFailed(ApiException error) {
                Log.w(TAG, "init failed " + error);
                // A failed request ends init with the error's message, and none of the later steps
                // run.
                SdkListenerHolder.INSTANCE.getSdkCallback().onInitFinished(false, error.getDetailMessage());
            }
        });
    }

    private void onInitData(Activity activity, InitData initData) {
        try {
            initData.checkLoginTypes();
        } catch (Exception e) {
            // Gson leaves a field the reply lacks null even where Kotlin declares it non-null.
            Log.w(TAG, "init data " + e);
            SdkListenerHolder.INSTANCE.getSdkCallback().onInitFinished(false, "init data error: " + e.getMessage());
            return;
        }
        UserDataManager.INSTANCE.setAgreementChecked(true);
        ProductConfig productConfig = initData.getProductConfig();
        if (productConfig != null) {
            // Set to null when the page is off, so a link from an earlier init does not linger.
            customLink = productConfig.getOnGoToPUrl() ? productConfig.getOnGoToPUrlData() : null;
            evtTool tools = productConfig.getEvtTool();
            // Without evtTool, AppsFlyer, Adjust and AIHelp are not initialised.
            if (tools != null) {
                EventTracker.initAppsFlyer(tools.getAfConfig());
                EventTracker.initAdjust(tools.getAdjustConfig());
                EventTracker.initAIHelp(tools.getAihelpConfig());
            }
        }
        // For example, server 120 against app 118 opens the update screen. When the app's own
        // version cannot be read, appVersionCode gives Long.MAX_VALUE, so no update is asked for.
        if (initData.getVersion() != null && initData.getVersion().getVersionCode() > appVersionCode()) {
            CheckActivity.start(activity);
        }
        NotificationRequestActivity.checkNotificationPermission(activity);
        // The notices are stored even when they are not shown now.
        UserDataManager.INSTANCE.setPendingList(initData.getNoticeList());
        if (productConfig != null && productConfig.getNoticeNode() == 1 && !initData.getNoticeList().isEmpty()) {
            NoticeActivity.start(activity);
        }
        // The same choice of screen as the user center's DMA entry; the screens store had_show.
        if (!AgreementPrefs.INSTANCE.getBoolean(activity, "SDK_DMA_OPTION", "had_show", false)
                && MetaDataReader.INSTANCE.isCountrySupported(initData.getCountryCode())) {
            // showDma takes precedence over showComoDma; the second screen also needs the server's
            // comoBanner.
            if (SdkConfig.getInstance().showDma) {
                DMAOptionActivity.start(activity);
            } else if (SdkConfig.getInstance().showComoDma && productConfig != null && productConfig.getComoBanner()) {
                DMAOptionUI2Activity.start(activity);
            }
        }
        // Reports success once the screens above are started; it does not wait for them to close.
        SdkListenerHolder.INSTANCE.getSdkCallback().onInitFinished(true, "success");
    }

    private long appVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read, which includes the major part; older
            // devices only have the int versionCode.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    /** The country the server placed this device in, and the address it saw. */
    public Map<String, String> getCountryInfo() {
        InitData initData = UserDataManager.INSTANCE.getInitData();
        Map<String, String> info = new HashMap<>();
        info.put("countryCode", initData.getCountryCode() == null ? "" : initData.getCountryCode());
        info.put("requestIp", initData.getRequestIp() == null ? "" : initData.getRequestIp());
        return info;
    }

    // ----- Login -----

    /**
     * Opens the login screen, which first tries the last login's token. When the game's config asks
     * for the terms screen and the user has not accepted it yet, that screen comes first and opens
     * the login screen on acceptance.
     */
    public void login(Activity activity) {
        if (config.showServicesAndPrivacyPolicy() && !AgreementPrefs.INSTANCE.isAgreed(activity)) {
            AgreementActivity.Companion.start(activity);
            return;
        }
        // resumeLogin opens the same screen with false.
        HWLoginActivity.launch(activity, true);
    }

    /**
     * Guest login without the login screen. With autoLogin the last login's token is tried first;
     * without it that token is dropped, so a new guest session starts.
     */
    public void freeLogin(Activity activity, boolean autoLogin) {
        if (!autoLogin) {
            // Dropped before the screen starts, so it cannot reuse the old token.
            LastLoginManager.INSTANCE.clearLoginInfo();
        }
        FreeLoginActivity.Launcher.start(activity);
    }

    public void googleLogin(Activity activity) {
        GoogleLoginActivity.Launcher.start(activity);
    }

    public void facebookLogin(Activity activity) {
        FacebookLoginActivity.Companion.launch(activity);
    }

    /**
     * Every login screen ends here. On success (stateCode 1) the SDK's per-user services start:
     * heartbeat, order check, floating button, analytics identity, and the third-party login is
     * kept for a later account switch. Then the game's SDKCallback gets the result.
     */
    public void loginFinishNotifyGame(QGUserHolder holder) {
        QGUserData userData = null;
        // Only stateCode 1 looks for a user; if none is stored, the game gets null userData as on
        // failure.
        if (holder.getStateCode() == 1) {
            userData = UserDataManager.INSTANCE.toQGUserData();
        }
        if (userData != null) {
            onLoggedIn(userData);
        }
        SdkListenerHolder.INSTANCE.getSdkCallback().onLoginFinished(userData, holder);
    }

    private void onLoggedIn(QGUserData userData) {
        String uid = userData.getUid();
        String name = userData.getUserName() == null ? "" : userData.getUserName();
        String openType = userData.getOpenType();
        // Logins of openType "1" and "13", and any login without an auth token, are never kept for
        // a later switch.
        if (!"1".equals(openType) && !"13".equals(openType) && !TextUtils.isEmpty(UserDataManager.INSTANCE.getAuthToken())) {
            ThirdInfoManager.saveThirdLoginInfo(new ThirdLoginInfo(uid, openType, name, UserDataManager.INSTANCE.getAuthToken()));
        }
        HeartBeatManager.INSTANCE.start();
        OrderCheckService.start(context);
        KochavaTracker.INSTANCE.trackLogin(uid, name, openType);
        TikTokEventTracker.INSTANCE.trackLogin(uid, name, openType);
        HelpshiftHelper.INSTANCE.login(uid, name);
        SolarTracker.INSTANCE.login(uid);
        Activity front = getActivity();
        // The button goes on whichever activity is in front, if the game asked for it.
        if (floatWanted && front != null) {
            showFloat(front);
        }
    }

    /**
     * Ends the session: signs out of the login's provider, forgets the token so the next login
     * shows the login screen, stops the per-user services, closes the user center and tells the
     * game.
     */
    public void logout(Activity activity) {
        QGUserData userData = UserDataManager.INSTANCE.toQGUserData();
        // Without an activity, the provider sign-out and the user-center step are skipped, but the
        // session is still cleared.
        if (userData != null && activity != null) {
            ThirdLogoutHelper.INSTANCE.logout(activity, userData.getOpenType());
        }
        if (activity != null) {
            DefaultActivityCallbacks.INSTANCE.postUserCenterEvent(activity);
        }
        UserDataManager.INSTANCE.clearSession();
        // Forgetting the last login stops the next login screen from reusing its token.
        LastLoginManager.INSTANCE.clearLoginInfo();
        FloatManager.INSTANCE.close();
        HeartBeatManager.INSTANCE.stop();
        // The order check service stops through an EventBus event rather than a direct call.
        EventBus.getDefault().post(new OrderCheckService.CloseServiceEvent());
        TikTokEventTracker.INSTANCE.logout();
        HelpshiftHelper.INSTANCE.logout();
        SolarTracker.INSTANCE.logout();
        // Called on every logout, even when no user was logged in.
        SdkListenerHolder.INSTANCE.getSdkCallback().onLogout();
    }

    /** The last login, whose account the login screen offers again. */
    public LastLoginInfo lastLoginInfo() {
        return LastLoginManager.INSTANCE.getLastLoginInfo();
    }

    /**
     * Logs out from the user center and opens the login screen, which offers the accounts of
     * lastLoginInfo (the record LastLoginManager keeps) to log in with again.
     */
    public void resumeLogin(LastLoginInfo lastLoginInfo) {
        // Read once, before logout, and used both to log out and to open the login screen.
        Activity activity = getActivity();
        logout(activity);
        if (activity != null) {
            // With nothing in front, the user is logged out and no login screen opens.
            HWLoginActivity.launch(activity, false);
        }
    }

    /** The password changed, so the saved token is stale: the user logs in again. */
    public void onPasswordChanged(Activity activity) {
        logout(activity);
    }

    /** The account is gone (deleted without the confirm screens): the session ends. */
    public void onAccountTrashed(Activity activity) {
        logout(activity);
    }

    // ----- User center, binding, deletion -----

    public void enterUserCenter(Activity activity) {
        DefaultActivityCallbacks.INSTANCE.showUserCenter(activity);
    }

    /**
     * The user center opened (activity is the one below it) or closed (activity is the user
     * center): the floating button is hidden while it is open and comes back on the game's resume.
     */
    public void onUserCenterChanged(Activity activity) {
        // Any activity other than the user center itself means the user center just opened.
        userCenterOpen = !(activity instanceof UserCenterActivity);
        if (userCenterOpen) {
            // Nothing is shown on close; the button comes back on the game's next onResume.
            FloatManager.INSTANCE.close();
        }
    }

    /**
     * Result of a bind screen started from the user center (UserDataManager.statusCode): 1 bound,
     * -1 failed, 0 left by the user. The game's QGUserBindCallback hears of the first two.
     */
    public void handleStatusCode(int code) {
        // 0 (left by the user) is not reported.
        if (code == 1 || code == -1) {
            SdkListenerHolder.INSTANCE.getUserBindCallback()
                    .onBindInfoChanged("bind", code == 1, UserDataManager.INSTANCE.toUserBindInfo());
        }
    }

    /** Opens the user center for binding when uid is the logged-in user; otherwise reports failure. */
    public void bindUser(String uid) {
        QGUserData userData = UserDataManager.INSTANCE.toQGUserData();
        Activity activity = getActivity();
        // An empty or null uid counts as the logged-in user; a different uid fails.
        if (userData == null || activity == null || (!TextUtils.isEmpty(uid) && !uid.equals(userData.getUid()))) {
            SdkListenerHolder.INSTANCE.getUserBindCallback()
                    .onBindInfoChanged("bind", false, UserDataManager.INSTANCE.toUserBindInfo());
            return;
        }
        enterUserCenter(activity);
    }

    public void openTrashAccount(Activity activity) {
        TrashAccountActivity.start(activity);
    }

    /** Account deletion for the logged-in user, with the confirm screens or without. */
    public void userTrash(Activity activity, boolean withUi) {
        // Returns without a callback, so the game hears nothing.
        if (!UserDataManager.INSTANCE.isLoggedIn()) {
            Log.w(TAG, "userTrash: not logged in");
            return;
        }
        if (withUi) {
            TrashAccountActivity.start(activity);
        } else {
            TrashAccountActivity.startWithoutUi(activity);
        }
    }

    // ----- Floating button -----

    /**
     * The game wants the floating button: it shows whenever a user is logged in and the game's
     * activity is in front, if the server's init data allows it. Its menu opens the user center.
     */
    public void showFloatView(Activity activity) {
        floatWanted = true;
        // The position is set up on the first call only, so later calls keep wherever the button
        // is.
        if (!floatPlaced) {
            floatPlaced = true;
            FloatManager.INSTANCE.initFloatPosition(activity);
        }
        DefaultActivityCallbacks.INSTANCE.showUserCenterMenu(activity);
        showFloat(activity);
    }

    private void showFloat(Activity activity) {
        // Nothing shows until the server's productConfig allows the button.
        ProductConfig productConfig = UserDataManager.INSTANCE.getInitData().getProductConfig();
        if (productConfig != null && productConfig.isShowFloat()) {
            FloatManager.INSTANCE.showWholeFloat(activity);
        }
    }

    public void closeFloatView(Activity activity) {
        // Also stops onResume and login from bringing the button back.
        floatWanted = false;
        FloatManager.INSTANCE.close();
    }

    // ----- Pay -----

    /** Starts Google Play billing for the order; the result goes to callback. */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QuickGameManager.QGPaymentCallback callback) {
        if (callback != null) {
            // Replaces the stored callback for this purchase and for later results.
            SdkListenerHolder.INSTANCE.setPaymentCallback(callback);
        }
        if (!UserDataManager.INSTANCE.isLoggedIn()) {
            // No SDK order was made, so the order number is "".
            getPayCallback().onPayFailed(orderInfo.getProductOrderId(), "", "not logged in");
            return;
        }
        PayManager.getInstance().pay(activity, orderInfo, roleInfo);
    }

    public void queryGoodsSku(List<String> skuIds, QueryGoogleSkuListener listener) {
        PayManager.getInstance().queryGoogleSkuDetails(skuIds, listener);
    }

    public void singleGameOrderFinish(String orderId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handed over together with whichever activity is in front, which may be null.
        PayManager.getInstance().handleEvent("singleOrderFinish", getActivity(), null, extra);
    }

    public void submitRoleInfo(QGRoleInfo roleInfo) {
        UserDataManager.INSTANCE.setRoleInfo(roleInfo);
        roleId = roleInfo == null ? null : roleInfo.getRoleId();
    }

    // ----- Share -----

    public void callFacebookSharePost(Activity activity, String serverId, String roleId) {
        // For example, server_id=s1&role_id=r9 is encoded to server_id%3Ds1%26role_id%3Dr9, so it
        // stays a single referrer parameter.
        String referrer = "server_id=" + serverId + "&role_id=" + roleId;
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        try {
            url += "&referrer=" + URLEncoder.encode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        facebookSharePost(activity, url, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "facebook share done");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "facebook share cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.w(TAG, "facebook share failed " + error);
            }
        });
    }

    public void facebookSharePost(Activity activity, String url, FacebookCallback<Sharer.Result> callback) {
        facebookShare(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build(), callback);
    }

    public void facebookShareBitmap(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        facebookShare(activity, new SharePhotoContent.Builder().addPhoto(photo).build(), callback);
    }

    private void facebookShare(Activity activity, ShareContent content, FacebookCallback<Sharer.Result> callback) {
        ShareDialog dialog = new ShareDialog(activity);
        // Results go to facebookCallbackManager, which only gets them through onActivityResult.
        dialog.registerCallback(facebookCallbackManager, callback);
        dialog.show(content);
    }

    public void shareToTikTok(Activity activity, String imagePath) {
        TikTokSharer.INSTANCE.shareImage(activity, imagePath);
    }

    public void shareToTikTok(Activity activity, List<String> imagePaths) {
        TikTokSharer.INSTANCE.shareImages(activity, imagePaths);
    }

    public void shareVideoToTiktok(Activity activity, String videoPath) {
        TikTokSharer.INSTANCE.shareVideo(activity, videoPath);
    }

    /** Hands the picture to the Instagram app, through the app's file provider as TikTokSharer does. */
    public void shareToInstagram(Activity activity, String imagePath) {
        try {
            // A path outside the provider's configured folders throws and ends in the second
            // toast.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".qgFileProvider", new File(imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Limited to the Instagram app; without it, startActivity throws
            // ActivityNotFoundException.
            intent.setPackage("com.instagram.android");
            // Lets Instagram read the content URI without its own storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Instagram not installed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "Error sharing to Instagram:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Switches the server's init data gives the logged-in user. */
    public static class UserConfig {
        /** The server offers no account deletion for this product (nodes.deleteAccount is not 1). */
        public boolean disableTrashAccount() {
            InitData initData = UserDataManager.INSTANCE.getInitData();
            Integer deleteAccount = initData.getNodes() == null ? null : initData.getNodes().getDeleteAccount();
            // Null nodes, a null deleteAccount and any value other than 1 all disable deletion;
            // only 1 allows it.
            return deleteAccount == null || deleteAccount != 1;
        }
    }
}
