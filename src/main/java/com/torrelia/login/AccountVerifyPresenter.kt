/*
 * Connects the account screens to AccountApi. Each public method starts one asynchronous request
 * and maps its success or failure onto the matching AccountVerifyView method of the listener held
 * by ListenerHolder.
 */
package com.torrelia.login

import org.json.JSONObject

class AccountVerifyPresenter(view: AccountVerifyPresenter.AccountVerifyView) :
    ListenerHolder<AccountVerifyPresenter.AccountVerifyView>(view) {

    /**
     * Each request has one success method and one error method; the error methods receive the
     * ApiException exactly as AccountApi reported it.
     */
    interface AccountVerifyView {
        fun onPasswordReset()
        fun onCodeSent()
        fun onResetError(e: ApiException)
        fun onCodeSendError(e: ApiException)
    }

    /**
     * BindEmailActivity's submit: binds the email and password to the logged-in account.
     */
    fun resetPassword(email: String, code: String, password: String) {
        // The request sent is AccountApi.bindEmail with all three arguments, and its success is
        // reported as onPasswordReset.
        AccountApi.bindEmail(email, code, password, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The safe call drops the result when no listener is attached.
                listener?.onPasswordReset()
            }

            override fun onFailed(error: ApiException) {
                listener?.onResetError(error)
            }
        })
    }

    /**
     * type is passed to sendEmailCode unchanged.
     */
    fun requestCode(email: String, type: Int) {
        AccountApi.sendEmailCode(email, type, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                listener?.onCodeSent()
            }

            override fun onFailed(error: ApiException) {
                listener?.onCodeSendError(error)
            }
        })
    }
}
