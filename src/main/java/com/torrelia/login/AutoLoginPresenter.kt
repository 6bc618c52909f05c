/*
 * Sends an auth token to the auto-login endpoint, stores the JSON response and tells the attached
 * LoginView whether login succeeded. After a success, persistLogin and getUserId read the
 * response's "data" field; before any successful call they find no response and do nothing or
 * return "".
 */
package com.torrelia.login

import com.google.gson.Gson
import com.torrora.android.sdk.http.bean.LoginData
import org.json.JSONObject
import java.util.HashMap

class AutoLoginPresenter(view: LoginView) : ListenerHolder<AutoLoginPresenter.LoginView>(view) {

    private var responseJson: JSONObject? = null

    fun persistLogin() {
        responseJson?.let { json ->
            val dataStr = json.optString("data")
            UserDataManager.parseLoginData(dataStr, "")
        }
    }

    fun getUserId(): String {
        responseJson?.let { json ->
            val dataStr = json.optString("data")
            // runCatching turns a parse failure into null, so malformed data gives "" instead of
            // throwing.
            val loginData: LoginData? = kotlin.runCatching {
                Gson().fromJson(dataStr, LoginData::class.java)
            }.getOrNull()
            return loginData?.userData?.uid ?: ""
        }
        return ""
    }

    fun setResponseJson(json: JSONObject?) {
        this.responseJson = json;
    }

    interface LoginView {
        fun onLoginSuccess()
        fun onLoginFailed(error: ApiException)
    }

    fun autoLogin(authToken: String) {
        val params = HashMap<String, String>()
        params["authToken"] = authToken
        ApiClient.post("/v1/user/autoLogin", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The response is stored before the listener runs so that onLoginSuccess handlers
                // can already call getUserId or persistLogin.
                setResponseJson(result)
                getListener()?.onLoginSuccess()
            }

            override fun onFailed(error: ApiException) {
                getListener()?.onLoginFailed(error)
            }
        })
    }

}
