/*
 * Runs two screenless logins through AccountApi, as a guest or with a stored token, and forwards
 * each result to the FreeLoginView held by ListenerHolder. Each method sends one request and
 * reports back through a pair of success and failure callbacks. A failure passes on only the
 * ApiException's detailMessage, and when the listener is null the result is dropped.
 */
package com.torrelia.login

import org.json.JSONObject

/** FreeLoginActivity's logins without a screen: as a guest, or with the saved token. */
class FreeLoginPresenter(view: FreeLoginView) : ListenerHolder<FreeLoginPresenter.FreeLoginView>(view) {

    interface FreeLoginView {
        fun onGuestLoginSucceed()
        fun onGuestLoginFailed(error: String)
        fun onVerifySucceed()
        fun onVerifyFailed(error: String)
    }

    fun guestLogin() {
        // FreeLoginActivity's guest login.
        AccountApi.guestLogin(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The returned JSONObject is ignored, so the view only learns that the call
                // succeeded.
                listener?.onGuestLoginSucceed()
            }

            override fun onFailed(error: ApiException) {
                listener?.onGuestLoginFailed(error.detailMessage)
            }
        })
    }

    fun verifyToken(token: String) {
        // The token is passed to AccountApi unchecked, so an empty string still makes a request.
        AccountApi.loginWithToken(token, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                listener?.onVerifySucceed()
            }

            override fun onFailed(error: ApiException) {
                listener?.onVerifyFailed(error.detailMessage)
            }
        })
    }
}
