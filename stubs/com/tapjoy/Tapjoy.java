// Stand-in for the Tapjoy SDK class com.tapjoy.Tapjoy: connect reports success on the main thread.
// Nothing is contacted.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                               TJConnectListener listener) {
        // This always reports success and never calls onConnectFailure, unlike the Tapjoy SDK,
        // whose connect can fail.
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
    }
}
