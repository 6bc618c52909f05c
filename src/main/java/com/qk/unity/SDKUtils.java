package com.qk.unity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manifest meta-data readers and the conversions of the game's JSON strings into the Bundle and
 * Map forms the analytics SDKs take.
 */
public class SDKUtils {
    private static final String TAG = "QGSDKUtils";

    /**
     * null when the app has no meta-data or its package is not found. Callers treat null as
     * absent.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The meta-data value as text (numbers included), or "" when the key is absent. */
    public static String getMetaData(Context context, String key) {
        Bundle meta = metaData(context);
        // Bundle.get returns any type, so numbers in the manifest come back as text: 123 gives
        // "123".
        Object value = meta == null ? null : meta.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** True for a boolean true or the text "true"; false when the key is absent. */
    public static boolean getBooleanMetaData(Context context, String key) {
        Bundle meta = metaData(context);
        Object value = meta == null ? null : meta.get(key);
        // String.valueOf(null) is "null", so an absent key is false. The comparison ignores case,
        // so "TRUE" is true.
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * The members of a JSON object as a Bundle: numbers stay int, long or double, booleans
     * boolean, everything else text. Empty or bad JSON gives an empty Bundle.
     */
    public static Bundle jsonStr2Bundle(String jsonStr) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : jsonStr2Map(jsonStr).entrySet()) {
            Object value = entry.getValue();
            // Integer and Long are checked before the general Number, so whole numbers are not
            // turned into doubles.
            if (value instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                // A JSON null is stored as the text "null".
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    /**
     * The members of a JSON object as a Map; nested objects and arrays stay JSON text, JSON null
     * becomes null. Empty or bad JSON gives an empty Map.
     */
    public static Map<String, Object> jsonStr2Map(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        // null or "" gives an empty map, with nothing logged.
        if (TextUtils.isEmpty(jsonStr)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // JSONObject.NULL becomes a real null; HashMap keeps null values.
                if (value == JSONObject.NULL) {
                    value = null;
                } else if (value instanceof JSONObject || value instanceof JSONArray) {
                    value = value.toString();
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            Log.w(TAG, "jsonStr2Map " + e.getMessage());
        }
        return map;
    }

    /** Like jsonStr2Map, with every value as text. */
    public static Map<String, String> jsonStr2StringMap(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : jsonStr2Map(jsonStr).entrySet()) {
            // Here a JSON null becomes "".
            map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
