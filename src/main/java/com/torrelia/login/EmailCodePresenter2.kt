package com.torrelia.login

import org.json.JSONObject

/** Email code presenter */
class EmailCodePresenter2(view: EmailCodeView2) : ListenerHolder<EmailCodePresenter2.EmailCodeView2>(view) {

    interface EmailCodeView2 {
        fun onRequestSucceed()
        fun onRequestFailed(error: String)
        fun onVerifySucceed()
        fun onVerifyFailed(error: String)
    }

    fun requestCode() {
        // FreeLoginActivity's guest login.
        AccountApi.guestLogin(object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Results reach the view only while a listener is held, so callbacks after detach
                // are dropped.
                listener?.onRequestSucceed()
            }

            override fun onFailed(error: ApiException) {
                // The failure details string is passed through unchanged as the message to show.
                listener?.onRequestFailed(error.detailMessage)
            }
        })
    }

    fun verifyToken(token: String) {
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
