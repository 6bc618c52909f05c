package com.torrora.android.sdk.utils.log;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class QGLog {
    public static void d(String tag, String msg) {
        // Log.d throws on a null message, so null is logged as the text "null".
        Log.d(tag, msg == null ? "null" : msg);
    }
}
