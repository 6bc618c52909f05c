// Stand-in for the Helpshift SDK X (com.helpshift). The only served package
// (com.helpshift:android-helpshift-aar 4.9.1) is the old SDK: it has no install(Application,
// String, String, Map), registerPushToken, handlePush(Map), login(Map) nor
// UnsupportedOSVersionException. This replacement sends nothing anywhere and shows no support
// screens: it records what it is given in the Android log.
package com.helpshift;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.util.Map;

public class Helpshift {

    private static final String TAG = "Helpshift";

    /** Refuses Android versions below 5.0, as the project's minSdk does. */
    public static void install(Application application, String platformId, String domain, Map<String, Object> config)
            throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedOSVersionException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
        Log.d(TAG, "install platformId=" + platformId + " domain=" + domain + " config=" + config);
    }

    public static void registerPushToken(String token) {
        Log.d(TAG, "registerPushToken " + token);
    }

    public static void handlePush(Map<String, String> data) {
        Log.d(TAG, "handlePush " + data);
    }

    public static void login(Map<String, String> userData) {
        Log.d(TAG, "login " + userData);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }
}
