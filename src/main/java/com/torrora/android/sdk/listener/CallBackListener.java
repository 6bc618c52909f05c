package com.torrora.android.sdk.listener;

/**
 * Told once a flow has finished, whatever its outcome.
 */
public interface CallBackListener {
    /**
     * Takes no result, so success and failure look the same here.
     */
    void onFinish();
}
