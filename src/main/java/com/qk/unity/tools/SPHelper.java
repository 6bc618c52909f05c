/*
 * Saves a device identifier and the privacy-consent flag in one private SharedPreferences file,
 * with a getter and a setter for each value.
 */
package com.qk.unity.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    private static final String FILE = "avl_user";
    private static final String DEVICE_ID = "user_identify";
    private static final String AGREE_PRIVACY_TAG = "is_agree_privacy";

    private static SharedPreferences getPreference(Context context){
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * save identify in SharedPreference
     * @param context
     * @param did
     */
    public static void saveDeviceIdentify(Context context, String did){
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(DEVICE_ID, did);
        // apply writes to disk in the background, but the getters see the new value at once.
        editor.apply();
    }

    /**
     * get identify from SharedPreference
     * @param context
     */
    public static String getDeviceIdentify(Context context){
        // Returns null when no identifier has been saved yet.
        return getPreference(context).getString(DEVICE_ID, null);
    }

    public static void setAgreeFlag(Context context, boolean isAgree){
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(AGREE_PRIVACY_TAG, isAgree);
        editor.apply();
    }

    public static boolean agreeFlag(Context context){
        // Defaults to false, so consent counts as not given until setAgreeFlag stores true.
        return getPreference(context).getBoolean(AGREE_PRIVACY_TAG, false);
    }
}
