package com.torrelia.login

/**
 * Result of a server call, delivered on the main thread. onSuccess gets the reply of a call that
 * succeeded (for ApiClient the whole reply JSON); onFailed gets the server's error code and message,
 * or code -1 when the call itself failed (no connection, unreadable reply).
 */
interface ResultCallback<T> {
    /**
     * ApiClient callers take T as Any? and cast the reply to JSONObject.
     */
    fun onSuccess(result: T)
    fun onFailed(error: ApiException)
}
