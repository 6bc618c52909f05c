/*
 * Runs the account-switch requests: guest registration, third-party login, name-and-password
 * login, email codes and password reset. Each request is posted to the API and its progress is
 * reported through SwitchAccountLogger. A successful login keeps the raw response JSON and an
 * openType, so getUid can read the uid and saveLoginData can hand the response's data field to
 * UserDataManager. Nothing is passed to UserDataManager until saveLoginData is called. Results go
 * to the LoginView held by ListenerHolder, which is looked up when each callback runs and skipped
 * if it is null.
 */
package com.torrelia.login

import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.LoginData
import org.json.JSONObject

class SwitchAccountPresenter(view: LoginView) : ListenerHolder<SwitchAccountPresenter.LoginView>(view) {
   companion object {
        /**
         * Returns the view held by ListenerHolder, or null, so every callback uses a safe call.
         */
        private fun getView(presenter: SwitchAccountPresenter): LoginView? {
            return presenter.getListener()
        }
    }

    /**
     * Guest login sets "1", name login and password reset set "13", and loginByOtherSdk sets the
     * caller's value before posting. saveLoginData passes this value on.
     */
    private var openType: String = ""
    private var otherAccountName: String = ""
    private var userOpenId: String = ""
    private var accessToken: String = ""
    private var appToken: String = ""

    /**
     * Holds the raw response of the last successful login or reset; it stays null until one
     * succeeds.
     */
    private var loginData: JSONObject? = null

    interface LoginView {
        fun onLoginSuccess()
        fun onLoginFailed(message: String)
        fun onCodeSent(email: String, codeType: Int)
        fun onCodeFailed(email: String, codeType: Int, message: String)
    }

    fun registerVisitor() {
        SwitchAccountLogger.reportGuestLoginStart()
        val params = HashMap<String, String>()
        // Adds prereg=1 only when AgreementPrefs reports a pre-registration; loginByOtherSdk and
        // loginByName do the same, but resetPassword does not.
        if (AgreementPrefs.isPreRegister(SDKImpl.getInstance().context)) {
            params["prereg"] = "1"
        }
        ApiClient.post("/v1/user/registerVisitor", params, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // The result is cast to JSONObject, so a null or non-object result throws here and
                // neither handleResult nor the view is reached.
                handleResult(data as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                SwitchAccountLogger.reportGuestLoginFailed(error.detailMessage)
                getView(this@SwitchAccountPresenter)?.onLoginFailed(error.detailMessage)
            }

            fun handleResult(result: JSONObject) {
                setOpenType("1")
                setLoginData(result)
                SwitchAccountLogger.reportGuestLoginSuccess()
                getView(this@SwitchAccountPresenter)?.onLoginSuccess()
            }
        })
    }

    /**
     * Reads loginData's "data" string, parses it with Gson into LoginData and returns
     * userData.uid. Any null step or parse exception yields "". Example: if "data" is missing,
     * optString gives "", Gson returns null, and the safe calls make the result "".
     */
    fun getUid(): String {
        if (loginData != null) {
            var uid: String? = ""
            try {
                val data = Gson().fromJson(
                    loginData!!.optString("data"),
                    LoginData::class.java
                )
                uid = data?.userData?.uid
            } catch (e: Exception) {
            }
            return uid ?: ""
        }
        return ""
    }

    /**
     * Does nothing when no login has succeeded; otherwise it passes the "data" string and the
     * current openType to UserDataManager.
     */
    fun saveLoginData() {
        loginData?.let { json ->
            val data = json.optString("data")
            UserDataManager.parseLoginData(data, openType)
        }
    }

    fun setLoginData(loginData: JSONObject?) {
        this.loginData = loginData
    }

    fun setOpenType(openType: String) {
        this.openType = openType
    }

    /**
     * Stores every argument in a field before posting, so openType changes even if the request
     * fails. A null otherAccountName becomes "".
     */
    fun loginByOtherSdk(
        openType: String,
        userOpenId: String,
        otherAccountName: String?,
        accessToken: String,
        appToken: String
    ) {
        this.openType = openType
        this.userOpenId = userOpenId
        this.otherAccountName = otherAccountName ?: ""
        this.accessToken = accessToken
        this.appToken = appToken
        SwitchAccountLogger.reportThirdLoginAuthStart(openType)
        val params = HashMap<String, String>()
        params["openType"] = openType
        params["userOpenId"] = userOpenId
        params["otherAccountName"] = otherAccountName ?: ""
        params["access_token"] = accessToken
        params["appToken"] = appToken
        // Some login types send the app token under a different key
        if ("21" == openType) {
            // For "21" and "27" the app token moves to mac_key or code_verifier and appToken is
            // sent empty. For "17" appToken is kept and oauthType is added.
            params["mac_key"] = appToken
            params["appToken"] = ""
        } else if ("27" == openType) {
            params["code_verifier"] = appToken
            params["appToken"] = ""
        } else if ("17" == openType) {
            params["oauthType"] = "Oauth2"
        }
        if (AgreementPrefs.isPreRegister(SDKImpl.getInstance().context)) {
            params["prereg"] = "1"
        }
        ApiClient.post("/v1/user/userLoginByOtherSdk", params, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                handleResult(data as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                // Failure is reported as a verify event for openType ("6" goes to Facebook, others
                // to Google), and the view gets onLoginFailed.
                SwitchAccountLogger.reportThirdLoginAuthFailed(
                    openType,
                    error.detailMessage
                )
                getView(this@SwitchAccountPresenter)?.onLoginFailed(error.detailMessage)
            }

            fun handleResult(result: JSONObject) {
                // Unlike the other login paths, openType is not set here, because it was already
                // set when the request started.
                setLoginData(result)
                SwitchAccountLogger.reportThirdLoginAuthSuccess(openType)
                getView(this@SwitchAccountPresenter)?.onLoginSuccess()
            }
        })
    }

    fun loginByName(account: String, password: String) {
        SwitchAccountLogger.reportEmailLoginStart()
        val params = HashMap<String, String>()
        params["username"] = account
        // Only the MD5 string from getMD5Str is sent; the plain password never goes into the
        // params.
        val encryptedPassword = MetaDataReader.getMD5Str(password)
        params["password"] = encryptedPassword
        if (AgreementPrefs.isPreRegister(SDKImpl.getInstance().context)) {
            params["prereg"] = "1"
        }
        ApiClient.post("/v1/user/loginByName", params, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                handleResult(data as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                SwitchAccountLogger.reportEmailLoginFailed(error.detailMessage)
                getView(this@SwitchAccountPresenter)?.onLoginFailed(error.detailMessage)
            }

            fun handleResult(result: JSONObject) {
                setOpenType("13")
                setLoginData(result)
                SwitchAccountLogger.reportEmailLoginSuccess()
                getView(this@SwitchAccountPresenter)?.onLoginSuccess()
            }
        })
    }

    /**
     * Sends no logger events. On success the response content is ignored and only email and
     * codeType are echoed back to the view.
     */
    fun sendVerifyCode(email: String, codeType: Int) {
        AccountApi.sendEmailCode(email, codeType, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                handleResult(data as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                getView(this@SwitchAccountPresenter)?.onCodeFailed(
                    email,
                    codeType,
                    error.detailMessage
                )
            }

            fun handleResult(result: JSONObject) {
                getView(this@SwitchAccountPresenter)?.onCodeSent(email, codeType)
            }
        })
    }

    /**
     * Posts the MD5 of the new password. A successful reset is treated like an email login: it
     * sets openType "13", keeps the response as loginData and calls onLoginSuccess.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        SwitchAccountLogger.reportResetPasswordStart()
        val params = HashMap<String, String>()
        params["email"] = email
        params["code"] = verifyNumber
        val encryptedPassword = MetaDataReader.getMD5Str(newPassword)
        params["newPassword"] = encryptedPassword
        ApiClient.post("/v1/user/findPassByEmail", params, object : ResultCallback<Any?> {
            override fun onSuccess(data: Any?) {
                handleResult(data as JSONObject)
            }

            override fun onFailed(error: ApiException) {
                SwitchAccountLogger.reportResetPasswordFailed(error.detailMessage)
                // Reset failures use the same view callback as login failures, onLoginFailed.
                getView(this@SwitchAccountPresenter)?.onLoginFailed(error.detailMessage)
            }

            fun handleResult(result: JSONObject) {
                SwitchAccountLogger.reportResetPasswordSuccess()
                setOpenType("13")
                setLoginData(result)
                getView(this@SwitchAccountPresenter)?.onLoginSuccess()
            }
        })
    }
}
