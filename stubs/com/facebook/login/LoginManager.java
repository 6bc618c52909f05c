// Stand-in for the Facebook SDK class com.facebook.login.LoginManager. Facebook Login is not
// rebuilt: a login signs in one plain account of this install and reports it to the registered
// callback on the main thread; logOut clears it.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * No dialog opens and the permissions are ignored, unlike the real login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId = userId(activity);
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId);
        Profile.setCurrentProfile(new Profile("Facebook user"));
        FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(new LoginResult(token)));
        }
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    /** The same id for every login of this install. */
    private static String userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.login", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = String.valueOf(new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
