/*
 * Posts an email and its code to the check endpoint and reports the outcome to the attached view:
 * success calls onCodeVerified, and failure passes the error's detail message to showError.
 */
package com.torrelia.login

import org.json.JSONObject

/**
 * 校验邮箱验证码
 */
class CheckMailCodePresenter(view: MailCodeView) : EmailCodePresenter(view) {
    /**
     * 邮箱验证码校验结果的回调接口
     */
    interface MailCodeView : EmailCodePresenter.EmailCodeView {
        fun onCodeVerified()
        fun showError(message: String?)
    }

    // the attached view, cast to this presenter's view type
    private val view: MailCodeView?
        get() = super.getView() as MailCodeView?

    /**
     * 校验邮箱
     */
    fun checkMailCode(email: String, code: String) {
        val body = HashMap<String, Any?>()
        body["email"] = email
        body["code"] = code
        body["sendType"] = 3
        ApiClient.post("/v1/user/ckMailCode", body, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The view is read when the response arrives, so if none is attached by then, the
                // result is dropped.
                val view = view
                view?.onCodeVerified()
            }

            override fun onFailed(error: ApiException) {
                val view = view
                view?.showError(error.detailMessage)
            }
        })
    }
}
