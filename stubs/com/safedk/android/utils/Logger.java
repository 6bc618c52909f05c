// Stand-in for the SafeDK class com.safedk.android.utils.Logger: its calls were put into the code
// by SafeDK's build step. d() writes the line to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
