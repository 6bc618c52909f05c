package com.torrora.android.sdk.listener;

/**
 * Delivers the data a request produced, or why it produced none.
 */
public interface DataCallBack<T> {
    void onSuccess(T data);

    /**
     * A failure carries only a message, no code.
     */
    void onFail(String msg);
}
