package com.torrora.android.sdk.listener;

/**
 * Registered through SdkListenerHolder; nothing in the SDK reports to it yet, so it has no method.
 */
public interface GooglePreRegisterListener {
}
