// Stand-in for the QooApp open SDK class com.qooapp.opensdk.QooAppOpenSDK. QooApp login is not
// rebuilt: login signs in one plain account of this install and answers, on the main thread,
// {"data":{"user_id","name","token"}}. It keeps no session, so logout only answers success.
package com.qooapp.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qooapp.opensdk.common.QooAppCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QooAppOpenSDK {
    private static final QooAppOpenSDK instance = new QooAppOpenSDK();

    public static QooAppOpenSDK getInstance() {
        return instance;
    }

    public static void initialize(QooAppCallback callback, Activity activity) {
        post(() -> callback.onSuccess("{\"code\":0}"));
    }

    public void login(QooAppCallback callback, Activity activity) {
        try {
            JSONObject data = new JSONObject()
                    .put("user_id", userId(activity))
                    .put("name", "QooApp user")
                    .put("token", UUID.randomUUID().toString());
            String response = new JSONObject().put("data", data).toString();
            post(() -> callback.onSuccess(response));
        } catch (JSONException e) {
            post(() -> callback.onError(e.getMessage()));
        }
    }

    public void logout(QooAppCallback callback, Activity activity) {
        post(() -> callback.onSuccess("{\"code\":0}"));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The same id for every login of this install. */
    private static String userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.qooapp.opensdk", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
