/*
 * Sends three account requests (email account login, token login and an email code request) and
 * reports each result to the attached LoginView. Each method hands an anonymous ResultCallback to
 * ApiClient or AccountApi. Each callback reaches the view through getView()?, so a result that
 * arrives after the view is gone is dropped without error. Only the email login stores the
 * returned user data before it reports success, and only the token login also records tracker
 * events.
 */
package com.torrelia.login

import com.torrora.android.sdk.SDKImpl

import org.json.JSONObject

/**
 * MVP Presenter for Login flow.
 */
class LoginPresenter(view: LoginView) : ListenerHolder<LoginPresenter.LoginView>(view) {

    /**
     * Each request method ends in exactly one of these calls, on success or on failure. The email
     * code calls get back the email and type they were sent with.
     */
    interface LoginView {
        fun onLoginSuccess()
        fun onLoginFailed(message: String)
        fun onTokenError(message: String)
        fun onEmailCodeSent(email: String, type: Int)
        fun onEmailCodeFailed(email: String, type: Int, message: String)
    }

    /**
     * Email account login.
     */
    fun loginWithAccount(account: String, code: String) {
        val params = HashMap<String, String>()
        params["username"] = account
        params["oauthCode"] = code
        
        // The pre-registration flag is read from stored agreement state, and "prereg" is only
        // added when that flag is set.
        if (AgreementPrefs.isPreRegister(SDKImpl.getInstance().context)) {
            params["prereg"] = "1"
        }
        
        ApiClient.post("/v1/user/loginByName", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // User data is parsed before onLoginSuccess, so the view can read it once
                // notified; "13" is the type that ThirdPartyBinder maps to email binding.
                UserDataManager.parseLoginData(result.optString("data"), "13")
                getView()?.onLoginSuccess()
            }
            override fun onFailed(error: ApiException) {
                getView()?.onLoginFailed(error.detailMessage)
            }
        })
    }

    /**
     * Token login.
     */
    fun loginWithToken(authToken: String) {
        // The start event is recorded before the request, so every success or failure event below
        // follows one start event.
        LoginTracker.trackTokenLoginStart()
        
        AccountApi.loginWithToken(authToken, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackTokenLoginSuccess()
                getView()?.onLoginSuccess()
            }
            override fun onFailed(error: ApiException) {
                LoginTracker.trackTokenLoginFailed(error.detailMessage)
                getView()?.onTokenError(error.detailMessage)
            }
        })
    }

    /**
     * Send email verification code.
     */
    fun requestEmailCode(email: String, codeType: Int) {
        AccountApi.sendEmailCode(email, codeType, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The request's email and codeType are echoed back so the view can tell which of
                // several pending requests finished.
                getView()?.onEmailCodeSent(email, codeType)
            }
            override fun onFailed(error: ApiException) {
                getView()?.onEmailCodeFailed(email, codeType, error.detailMessage)
            }
        })
    }
}
