// Stand-in for the Facebook SDK class com.facebook.share.widget.ShareDialog. Sharing is not
// rebuilt: showing content reports success to the registered callback on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        FacebookCallback<Sharer.Result> target = callback;
        if (target != null) {
            Sharer.Result result = new Sharer.Result(UUID.randomUUID().toString());
            new Handler(Looper.getMainLooper()).post(() -> target.onSuccess(result));
        }
    }
}
