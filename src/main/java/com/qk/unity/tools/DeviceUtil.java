package com.qk.unity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Device identifiers: Google's advertising id, and the SDK's own id of this install.
 */
public class DeviceUtil {
    private static final String TAG = "QGDeviceUtil";
    /** The known ANDROID_ID that many devices of one old model share, useless as an id. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile, so a value written by the fetching thread is seen by callers on other threads.
     */
    private static volatile String advertisingId = "";

    /**
     * The advertising id fetched so far, "" until known. The first call starts fetching it in the
     * background through Play services' AdvertisingIdClient, when the app carries it.
     */
    public static String getIDAD(Context context) {
        // Each call while the id is still "" starts another fetch, including after a fetch that
        // failed.
        if (TextUtils.isEmpty(advertisingId)) {
            // The thread holds the application context, never the caller's activity.
            final Context appContext = context.getApplicationContext();
            new Thread(() -> {
                try {
                    // Reflection lets the SDK run without Play services: a missing class ends in
                    // the catch. The fetch blocks, and Play services refuses it on the main
                    // thread, so it runs on this thread.
                    Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
                    Method getId = info.getClass().getMethod("getId");
                    Object id = getId.invoke(info);
                    advertisingId = id == null ? "" : id.toString();
                } catch (Throwable e) {
                    Log.d(TAG, "no advertising id: " + e);
                }
            }, "QGAdvertisingId").start();
        }
        // The first call returns "", because the fetch has only just started.
        return advertisingId;
    }

    /**
     * The SDK's id of this install, kept in prefs: the MD5 of ANDROID_ID when the device has a
     * usable one, otherwise a random UUID. It stays the same until the app data is cleared.
     */
    @SuppressLint("HardwareIds")
    public static String avalonDeviceID(Context context) {
        // The stored id comes first, so the id stays fixed once it has been made.
        String id = SPHelper.getDeviceIdentify(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The known shared value is excluded, so devices of that model do not all get one id.
        if (!TextUtils.isEmpty(androidId) && !SHARED_ANDROID_ID.equals(androidId)) {
            id = MD5Util.MD5(androidId);
        }
        if (TextUtils.isEmpty(id)) {
            // 32 hex characters with no dashes.
            id = UUID.randomUUID().toString().replace("-", "");
        }
        SPHelper.saveDeviceIdentify(context, id);
        return id;
    }
}
