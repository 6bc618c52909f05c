package com.torrora.android.sdk.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrelia.login.HelpshiftHelper;
import com.torrelia.login.SdkListenerHolder;

import java.util.Map;

/**
 * Firebase Cloud Messaging's entry into the SDK: a new token goes to Helpshift and to the game's
 * Firebase callback; a message goes to Helpshift when it is Helpshift's (origin "helpshift" in its
 * data), else to the game's callback.
 */
public class HWFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        // Helpshift gets the new token before the game's callback does.
        HelpshiftHelper.INSTANCE.onPushTokenRefreshed(token);
        SdkListenerHolder.INSTANCE.getFirebaseCallback().onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // getData is empty, not null, for a message without data, so such messages go to the game.
        Map<String, String> data = remoteMessage.getData();
        // Literal first: a missing origin key yields null, which compares false instead of
        // throwing.
        if ("helpshift".equals(data.get("origin"))) {
            HelpshiftHelper.INSTANCE.handlePush(data);
        } else {
            SdkListenerHolder.INSTANCE.getFirebaseCallback().onMessageReceived(remoteMessage);
        }
    }
}
