/*
 * Requests an email verification code through AccountApi and reports the outcome to the view held
 * by ListenerHolder, passing back the same email and type.
 */
package com.torrelia.login

import org.json.JSONObject

/**
 * 发送邮件验证码
 *
 */
abstract class EmailCodePresenter(listener: EmailCodeView) : ListenerHolder<EmailCodePresenter.EmailCodeView>(listener) {
    /**
     * Nullable, so both callbacks below skip the view when it is null.
     */
    private val view: EmailCodeView?
        get() = listener

    fun sendEmailCode(email: String, type: Int) {
        AccountApi.sendEmailCode(email, type, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onCodeSent(email, type)
            }

            override fun onFailed(e: ApiException) {
                // The failure passes the exception's detailMessage to the view as its message
                // text.
                view?.onCodeFailed(email, type, e.detailMessage)
            }
        })
    }

    interface EmailCodeView {
        /**
         * 验证码发送成功
         * @param email
         * @param type
         */
        fun onCodeSent(email: String, type: Int)

        /**
         * 验证码发送失败
         * @param email
         * @param type
         */
        fun onCodeFailed(email: String, type: Int, msg: String)
    }
}
