/*
 * Wraps the LINE SDK for login, logout and chat sharing behind a singleton created on first use.
 * initialize must run first: it stores the result callback in a static field and reads the channel
 * ID from manifest meta-data, then init builds the API client. login starts LINE's login activity
 * with request code 1, and the host activity has to pass its activity result to onLoginResult.
 * That method reads the profile and token and reports success, cancel or failure through the same
 * callback. logout needs the client built by init, while shareToLine uses neither the client nor
 * the channel ID.
 */
package com.torrelia.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public class LineLoginManager {

    /**
     * Built by init; stays null when the LINE SDK class is absent or building fails, and logout
     * then does nothing.
     */
    private LineApiClient apiClient;                //调用LINE Api客户端
    /**
     * Holds the intent from the latest login call and is replaced on every call.
     */
    private static Intent loginIntent;              //LINE流程跳转意图
    private static LineLoginManager instance;       //单例
    /**
     * Static, so all users of getInstance share one callback; login, init, logout and
     * onLoginResult call it without a null check, so it has to be set before any of them runs.
     */
    private static LoginCallback callback;          //结果回调

    /**
     * Stays empty until initialize fills it, so login or init called earlier would pass "" as the
     * channel ID.
     */
    private String channelId = "";                  //The channel ID read from the AndroidManifest meta-data

    private static String LINE_APP_PACKAGE = "jp.naver.line.android"; //The package name of line application
    private static String SELECT_CHAT_ACTIVITY = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";//The encapsulated Activity class of line share

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static LineLoginManager getInstance() {
        if (instance == null) {
            instance = new LineLoginManager();
        }
        return instance;
    }

    /**
     * To initiate a real authentication process
     * @param activity context
     */
    public void login(Activity activity){
        Log.d("GSLineManager", "login");
        try {
            Log.d("GSLineManager", "LineChannelid="+ channelId);
            // When the LINE app is present the SDK intent can authenticate through the app;
            // otherwise the web-only intent is used.
            if (isAppInstalled(activity,LINE_APP_PACKAGE)) {
                Log.d("GSLineManager", "Login-App-to-App");
                loginIntent = LineLoginApi.getLoginIntent(activity, channelId);
            } else {
                Log.d("GSLineManager", "Login-web");
                loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, channelId);
            }
            if (loginIntent!=null){
                // Request code 1 is the value onLoginResult checks, so changing one means changing
                // the other.
                activity.startActivityForResult(loginIntent, 1);
            }
        } catch (Exception e) {
            Log.e("GSLineManager", "login error:"+e.getMessage());
            // Errors while building or starting the intent are reported through onFail with code
            // "11".
            callback.onFail("11",e.getMessage());
        }
    }

    /**
     * Line SDK initialization
     * @param context context
     */
    public void init(Activity context) {
        Log.d("GSLineManager", "init");
        try {
             // Probes for the SDK class so that a build without the LINE library returns quietly
             // and leaves apiClient null.
             Class.forName("com.linecorp.linesdk.api.LineApiClientBuilder");
        } catch (Exception e) {
            return;
        }
        try {
            this.apiClient = new LineApiClientBuilder(context, channelId).build();
        }catch (Exception e){
            Log.e("GSLineManager", "initError:"+e.getMessage());
            // Build failures go to onResult with the exception message, not to onFail.
            callback.onResult(e.getMessage());
        }
    }

    /**
     * Line logoff authentication
     */
    public void logout() {
        Log.d("GSLineManager", "logout");
        try {
            if (this.apiClient != null) {
                this.apiClient.logout();
                // onFinish fires only when a client exists; without one, logout reports nothing.
                callback.onFinish();
            }
        } catch (Exception e) {
            // A failing logout still reports onFinish, so the caller sees completion in both
            // cases.
            callback.onFinish();
            e.printStackTrace();
        }
    }

    /**
     * The Line chat sharing interface.
     * @param context context
     * @param imagePath picture path
     * @param subject title
     * @param text content
     */
    public void shareToLine(Activity context, String imagePath, String subject, String text) {
        Log.d("GSLineManager", "share to Line");
        ComponentName componentName = new ComponentName(LINE_APP_PACKAGE, SELECT_CHAT_ACTIVITY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The explicit component sends the intent to LINE's chat-selection activity instead of any
        // app that handles ACTION_SEND; the chooser around it has an empty title.
        intent.setComponent(componentName);
        context.startActivity(Intent.createChooser(intent, ""));
    }


    public void setCallback(LoginCallback cb){
        callback = cb;
    }

    public void initialize(Activity activity,LoginCallback callback) {
        setCallback(callback);
        // Read before init because the client builder needs the channel ID; prefixing "" converts
        // the value to a string, so a null result becomes the text "null".
        channelId = ""+MetaDataReader.readMetaData(activity, "LINE_CHANNEL_ID");
        init(activity);
    }

    /**
     * LINE Login result callback processing
     */
    public void onLoginResult(int i, int b, Intent intent) {
        // i is the request code, and only 1, the code login uses, is handled; the result code b is
        // never read.
        if (i==1) {
            try {
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
                // This log runs for every outcome, and any exception thrown here or below is
                // caught and reported through onFail.
                Log.e("GSLineManager","msg="+result.getErrorData().getMessage());
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        // Login successful
                        Log.d("GSLineManager","loginSuccess");
                        String uid = result.getLineProfile().getUserId();
                        String uname = result.getLineProfile().getDisplayName();
                        String accToken = result.getLineCredential().getAccessToken().getAccessToken();
                        Log.d("GSLineManager", "uid:"+uid);
                        Log.d("GSLineManager", "uname:"+uname);
                        // Passes user ID, display name and access token, then an empty string and
                        // "11" as the last two arguments.
                        callback.onSuccess(uid,uname,accToken,"","11");
                        break;
                    case CANCEL:
                        //user cancel
                        Log.e("GSLineManager", "LINE Login Canceled by user!!");
                        Log.e("GSLineManager","msg="+result.getErrorData().getMessage());
                        callback.onCancel("11");
                        break;
                    default:
                        // Login failed
                        Log.e("GSLineManager", "Login FAILED!"+result.getErrorData().toString());
                        // Every response code other than SUCCESS and CANCEL lands here with the
                        // error data as text.
                        callback.onFail("11",result.getErrorData().toString());
                }
            } catch (Exception e) {
                callback.onFail("11",e.getMessage());
            }
        } else {
            Log.e("ERROR", "Unsupported Request");
        }
    }

    /**
     * getApplicationInfo throws for an unknown package, which the catch turns into false; a null
     * name returns false without a lookup.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if(packageName == null)return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
