/*
 * Reads SDK settings from the application's manifest meta-data: the app ID, the app key, the
 * environment and the log mode. Each method fetches the ApplicationInfo with GET_META_DATA, looks
 * up one key and falls back to a default when the bundle is absent or the package lookup fails.
 * The three string readers fall back to null, and the mode reader falls back to debug.
 */
package com.qk.unity.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * @Description 读取AndroidManifest中的meta-data配置
 */
public class ManifestMetaHelper {

    private static final String SUPER_SDK_APP_ID = "SUPER_SDK_APP_ID";
    private static final String SUPER_SDK_APP_KEY = "SUPER_SDK_APP_KEY";
    private static final String SUPER_SDK_ENV = "SUPER_SDK_ENV";
    private static final String SUPER_SDK_MODE = "com.avalon.private.log";

    //parse gameID
    public static String parseGameID(Context context){
        String gameId = null;
        try {
            // GET_META_DATA is required, because without it the returned ApplicationInfo carries
            // no metaData bundle.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.getString gives null when the key is missing, and also when the manifest
                // value was parsed as a non-string such as a purely numeric value.
                gameId = appInfo.metaData.getString(SUPER_SDK_APP_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return gameId;
    }
    //parse gameKey
    public static String parseGameKey(Context context){
        String gameKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                gameKey = appInfo.metaData.getString(SUPER_SDK_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return gameKey;
    }

    public static String parseSDKEnvironment(Context context) {
        String env = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                env = appInfo.metaData.getString(SUPER_SDK_ENV);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return env;
    }
    
    //运行日志打印模式(值为debug时返回true)
    public static boolean parseRunningMode(Context context){
        // Defaults to debug mode, so no meta-data, a missing key or a NameNotFoundException all give
        // true. Any other value, such as "release", gives false.
        String mode = "debug";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // The two-argument getString also yields debug when this key is missing from a
                // bundle that does exist.
                mode = appInfo.metaData.getString(SUPER_SDK_MODE, "debug");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
	    LogUtil.log("release=" + mode);
	    // The comparison is exact and case-sensitive, so a value of DEBUG gives false.
	    return TextUtils.equals(mode, "debug");
    }

}
