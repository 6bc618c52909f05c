/*
 * Writes each message at info level under one fixed tag, whatever the debug field holds.
 */
package com.qk.unity.tools;

import android.util.Log;

/**
 * @Description 日志工具类
 */
public class LogUtil {

    private final static String TAG = "avalon-ssdk";
    public static boolean debug = false;

    public static void log(String msg){
        Log.i(TAG, msg);
    }
}
