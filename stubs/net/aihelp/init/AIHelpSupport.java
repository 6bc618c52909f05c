// Stand-in for the AIHelp Android SDK (net.aihelp). The only served package
// (net.aihelp:android-aihelp-aar 4.2.6) has no setOnAIHelpInitializedAsyncCallback, which the
// project calls. This replacement contacts nothing and shows no support screens: it records what
// it is given in the Android log and answers the init callback on the main looper.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {

    private static OnAIHelpInitializedCallback initializedCallback;

    public static void setOnAIHelpInitializedAsyncCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    /** Succeeds when appKey, domain and appId are all given. */
    public static void init(Context context, String appKey, String domain, String appId) {
        final boolean success = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId);
        final String message = success ? "initialized " + appId + "@" + domain : "appKey, domain or appId is empty";
        Log.d("AIHelp", "init appKey=" + appKey + " domain=" + domain + " appId=" + appId + ": " + message);
        final OnAIHelpInitializedCallback callback = initializedCallback;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAIHelpInitialized(success, message));
        }
    }
}
