// Stand-in for the Twitter Kit class com.twitter.sdk.android.core.identity.TwitterAuthClient.
// X/Twitter sign-in is not rebuilt: authorize signs in one plain account of this install and reports
// it to the callback on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // Twitter Kit opens a web or app sign-in here; this stub asks nothing and invents random
        // token and secret.
        TwitterAuthToken token = new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        TwitterSession session = new TwitterSession(token, userId(activity), "twitter_user");
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(session)));
    }

    /** The result has already gone to the callback, so there is nothing to read here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The same id for every sign-in of this install. */
    private static long userId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.twitter.sdk.android.core", Context.MODE_PRIVATE);
        long id = prefs.getLong("user_id", 0L);
        if (id == 0L) {
            id = (new Random().nextLong() & Long.MAX_VALUE) | 1L;
            prefs.edit().putLong("user_id", id).apply();
        }
        return id;
    }
}
