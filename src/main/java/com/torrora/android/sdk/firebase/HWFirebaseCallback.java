package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase Cloud Messaging events handed to the game: the token fetch result, a refreshed token
 * and each incoming message.
 */
public interface HWFirebaseCallback {
    /**
     * Check isSuccess before using token.
     */
    void onGetToken(boolean isSuccess, String token);

    /**
     * Reached from HWFirebaseMessagingService after Helpshift has the token.
     */
    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);
}
