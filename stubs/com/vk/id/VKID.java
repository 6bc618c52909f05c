// Stand-in for the VK ID class com.vk.id.VKID. VK ID is not rebuilt: authorize signs in one plain
// account of this install (user id and a fresh token) and reports it to the callback on the main
// thread.
package com.vk.id;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vk.id.auth.VKIDAuthCallback;

import java.util.Random;
import java.util.UUID;

public class VKID {
    public static final VKID instance = new VKID();

    public static void init(Context context) {
    }

    /**
     * Never calls onFail, unlike VK ID, which reports cancels and errors there.
     */
    public void authorize(Activity activity, VKIDAuthCallback callback) {
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId(activity));
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuth(token));
    }

    /** The same id for every authorization of this install. */
    private static long userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.vk.id", Context.MODE_PRIVATE);
        long id = prefs.getLong("user_id", 0L);
        if (id == 0L) {
            id = 1L + new Random().nextInt(Integer.MAX_VALUE);
            prefs.edit().putLong("user_id", id).apply();
        }
        return id;
    }
}
