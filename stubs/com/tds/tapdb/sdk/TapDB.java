// Stand-in for TapTap's TapDB analytics SDK (com.tds.tapdb.sdk.TapDB). It sends nothing anywhere:
// each call is written to the Android log; the static properties are kept for the process.
package com.tds.tapdb.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TapDB {
    private static final String TAG = "TapDB";
    private static final JSONObject staticProperties = new JSONObject();

    public static void trackEvent(String eventName, JSONObject properties) {
        Log.d(TAG, "trackEvent " + eventName + " " + properties + " static=" + staticProperties);
    }

    public static synchronized void registerStaticProperties(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                staticProperties.put(key, properties.opt(key));
            } catch (JSONException e) {
                Log.e(TAG, "registerStaticProperties " + key, e);
            }
        }
    }

    public static synchronized void unregisterStaticProperty(String key) {
        staticProperties.remove(key);
    }

    public static synchronized void clearStaticProperties() {
        for (Iterator<String> keys = staticProperties.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }

    public static void deviceInitialize(JSONObject properties) {
        Log.d(TAG, "deviceInitialize " + properties);
    }

    public static void deviceUpdate(JSONObject properties) {
        Log.d(TAG, "deviceUpdate " + properties);
    }

    public static void deviceAdd(JSONObject properties) {
        Log.d(TAG, "deviceAdd " + properties);
    }

    public static void userInitialize(JSONObject properties) {
        Log.d(TAG, "userInitialize " + properties);
    }

    public static void userUpdate(JSONObject properties) {
        Log.d(TAG, "userUpdate " + properties);
    }

    public static void userAdd(JSONObject properties) {
        Log.d(TAG, "userAdd " + properties);
    }
}
