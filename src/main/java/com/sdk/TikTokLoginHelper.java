/*
 * Activity that runs a TikTok authorization and hands its outcome back to the activity that
 * started it. start launches it for a result. onCreate shows a layout and asks loginManager to log
 * in through authApi. TikTok's answer comes back as a new intent, which is passed to
 * handleAuthResult. The manager's callback then ends the activity: finishWithOK on success,
 * finishWithCancel on cancel and finishWithFail with the message on failure; onResult, onStart and
 * onFinish do nothing.
 */
package com.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torrelia.login.LoginCallback;
import com.torrelia.login.TikTokLoginManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.safedk.android.utils.Logger;
import com.tiktok.open.sdk.auth.AuthApi;

/**
 * 普通Activity 获取授权信息
 */
public class TikTokLoginHelper extends BaseActivity {

    public static void start(Activity activity) {
        // The caller's onActivityResult receives this activity's result under request code 1024.
        safeStartActivityForResult(activity, new Intent(activity, TikTokLoginHelper.class), 1024);
    }

    private final TikTokLoginManager loginManager = new TikTokLoginManager(new LoginCallback() {
        @Override
        public void onResult(String type) {

        }

        @Override
        public void onCancel(String type) {
            finishWithCancel();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(String userId, String userName, String authCode, String codeVerifier, String openType) {
            // The auth code travels as "Access_Token" and the code verifier as "Code_Verifier";
            // readers of the result must use these keys.
            finishWithOK(new Intent().putExtra("Access_Token", authCode).putExtra("Code_Verifier", codeVerifier));
        }

        @Override
        public void onFail(String openType, String message) {
            finishWithFail(message);
        }

    });

    /**
     * Built during instance initialization, before onCreate, with this activity as its context.
     */
    private AuthApi authApi = new AuthApi(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        loginManager.login(authApi, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The authorization answer arrives here rather than in onCreate, so both steps use the
        // same authApi.
        loginManager.handleAuthResult(authApi, intent);
    }

    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is dropped silently, with no error and no activity started.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
