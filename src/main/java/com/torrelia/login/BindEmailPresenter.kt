/*
 * Rebinds the signed-in user's email by posting the current email and code together with the new
 * email and code to the reBindMail endpoint, then reports the outcome to a BindEmailView. On
 * success the response's data field goes to UserDataManager.parseLoginData before the view hears
 * onBindSuccess. The view is reached by casting the inherited view, which the constructor takes as
 * a BindEmailView.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.bean.UserData
import org.json.JSONObject

class BindEmailPresenter(view: BindEmailView) : EmailCodePresenter(view) {

    interface BindEmailView : EmailCodeView {
        fun onBindSuccess()
        fun onBindFailed(msg: String)
    }

    companion object {
        private fun getView(presenter: BindEmailPresenter): BindEmailView? {
            return presenter.view as BindEmailView?
        }
    }

    fun rebindEmail(email: String, code: String, newEmail: String, newCode: String) {
        val params = HashMap<String, String>().apply {
            // With no user data, an empty uid is sent rather than the call being refused locally.
            put("uid", UserDataManager.userData?.uid ?: "")
            put("email", email)
            put("code", code)
            put("newEmail", newEmail)
            put("newCode", newCode)
        }
        ApiClient.post("/v1/auth/reBindMail", params, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                val resp = data as JSONObject
                UserDataManager.parseLoginData(resp.optString("data"), "13")
                getView(this@BindEmailPresenter)?.onBindSuccess()
            }

            override fun onFailed(ex: ApiException) {
                getView(this@BindEmailPresenter)?.onBindFailed(ex.detailMessage)
            }
        })
    }
}
