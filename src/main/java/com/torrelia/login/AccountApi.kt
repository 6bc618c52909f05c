package com.torrelia.login

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.Agreement
import com.torrora.android.sdk.http.bean.InitData
import org.json.JSONObject

/**
 * The account calls to the SDK server. Passwords are sent as their MD5. A login call stores the
 * reply's login data as the session (UserDataManager.parseLoginData with the login's open type)
 * before its callback hears of success; the callback then gets the whole reply.
 */
object AccountApi {
    private const val TAG = "GSAccountApi"

    /**
     * Keeps the product code for every later request (UserDataManager.openType, where the links
     * read it too), loads the init data into UserDataManager.initData and hands it on.
     */
    fun fetchInitData(productCode: String, callback: ResultCallback<InitData>) {
        UserDataManager.openType = productCode
        ApiClient.post("/v1/system/init", hashMapOf("productCode" to productCode), object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // A missing or unparsable data field ends in onFailed with code -1, and
                // UserDataManager.initData keeps its earlier value.
                val initData = try {
                    Gson().fromJson(result.optString("data"), InitData::class.java)
                } catch (e: Exception) {
                    null
                }
                if (initData == null) {
                    callback.onFailed(ApiException(-1, "bad init data"))
                    return
                }
                UserDataManager.initData = initData
                callback.onSuccess(initData)
            }

            override fun onFailed(error: ApiException) {
                callback.onFailed(error)
            }
        })
    }

    /**
     * Loads the agreement and privacy links into UserDataManager.agreement, unless they are there
     * already.
     */
    fun fetchAgreement() {
        // Cached for the process. A failed load leaves it null, so the next call tries again.
        // Calls made before the first reply each send their own request.
        if (UserDataManager.agreement != null) {
            return
        }
        ApiClient.post("/v1/system/agreement", null, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                try {
                    // A parse failure is only logged and agreement stays null, so
                    // showAgreementError will load it again.
                    UserDataManager.agreement = Gson().fromJson(result.optString("data"), Agreement::class.java)
                } catch (e: Exception) {
                    Log.w(TAG, "agreement ${e.message}")
                }
            }

            override fun onFailed(error: ApiException) {
                Log.w(TAG, "fetchAgreement $error")
            }
        })
    }

    /**
     * An agreement link was tapped before the links were loaded: says so and loads them again.
     */
    fun showAgreementError() {
        ToastUtil.showToast(null, "The agreement is not loaded yet, please try again.")
        fetchAgreement()
    }

    fun guestLogin(callback: ResultCallback<in JSONObject>) {
        postLogin("/v1/user/registerVisitor", preRegParams(), "1", callback)
    }

    /**
     * An empty open type marks the login as a token login (LastLoginManager keeps the last one).
     */
    fun loginWithToken(authToken: String?, callback: ResultCallback<in JSONObject>) {
        // A null token is sent as an empty authToken. Because the key is present, ApiClient does
        // not put the session's token in its place.
        postLogin("/v1/user/autoLogin", hashMapOf("authToken" to (authToken ?: "")), "", callback)
    }

    fun login(account: String, password: String, callback: ResultCallback<in JSONObject>) {
        val params = preRegParams()
        params["username"] = account
        params["password"] = MetaDataReader.getMD5Str(password)
        // Name login, registration, reset and email binding all store the session with open type
        // "13".
        postLogin("/v1/user/loginByName", params, "13", callback)
    }

    fun register(email: String, password: String, code: String?, callback: ResultCallback<in JSONObject>) {
        val params = preRegParams()
        params["email"] = email
        params["password"] = MetaDataReader.getMD5Str(password)
        // A null code is sent as "". ApiClient would leave a null value out of the body
        // altogether.
        params["code"] = code ?: ""
        postLogin("/v1/user/registerByEmail", params, "13", callback)
    }

    /**
     * The reply logs the user in with the new password.
     */
    fun resetPassword(email: String, code: String, newPassword: String, callback: ResultCallback<in JSONObject>) {
        // Built from an empty map, not preRegParams, so reset, bind and password change never
        // carry prereg.
        val params = HashMap<String, Any?>()
        params["email"] = email
        params["code"] = code
        params["newPassword"] = MetaDataReader.getMD5Str(newPassword)
        postLogin("/v1/user/findPassByEmail", params, "13", callback)
    }

    /**
     * Binds an email and password to the logged-in (guest) account, which becomes an email account.
     */
    fun bindEmail(email: String, code: String, password: String, callback: ResultCallback<in JSONObject>) {
        val params = HashMap<String, Any?>()
        params["email"] = email
        params["code"] = code
        params["password"] = MetaDataReader.getMD5Str(password)
        // Goes through postLogin, so the reply replaces the stored session.
        postLogin("/v1/auth/bindMail", params, "13", callback)
    }

    fun changePassword(oldPassword: String, newPassword: String, callback: ResultCallback<in JSONObject>) {
        val params = HashMap<String, Any?>()
        params["oldPassword"] = MetaDataReader.getMD5Str(oldPassword)
        params["newPassword"] = MetaDataReader.getMD5Str(newPassword)
        // Not postLogin: the session is kept, and ApiClient adds the logged-in user's authToken.
        ApiClient.post("/v1/auth/changePass", params, callback)
    }

    /**
     * The type tells the server what the code is for: 1 register, 2 bind email, 3 check the bound
     * email before changing it, 4 reset password.
     */
    fun sendEmailCode(email: String, type: Int, callback: ResultCallback<in JSONObject>) {
        val params = HashMap<String, Any?>()
        params["email"] = email
        params["sendType"] = type
        ApiClient.post("/v1/user/sendMailCode", params, callback)
    }

    /**
     * Login with a third-party account: the provider's user id, account name and tokens. Some
     * providers' second token goes under its own key, as SwitchAccountPresenter sends it.
     */
    fun loginWithThirdParty(
        openType: String?, userOpenId: String?, otherAccountName: String?, accessToken: String?,
        appToken: String?, callback: ResultCallback<in JSONObject>
    ) {
        // A null open type is sent and stored as "", the same value a token login uses.
        val type = openType ?: ""
        val params = preRegParams()
        params.putAll(otherSdkParams(type, userOpenId, otherAccountName, accessToken, appToken))
        postLogin("/v1/user/userLoginByOtherSdk", params, type, callback)
    }

    /**
     * The third-party account fields as the server reads them, for login and for binding.
     */
    fun otherSdkParams(
        openType: String, userOpenId: String?, otherAccountName: String?, accessToken: String?, appToken: String?
    ): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["openType"] = openType
        params["userOpenId"] = userOpenId ?: ""
        params["otherAccountName"] = otherAccountName ?: ""
        params["access_token"] = accessToken ?: ""
        params["appToken"] = appToken ?: ""
        // For 21 and 27 the fifth argument moves to its own key and appToken is sent empty. For
        // example, openType "27" with appToken "v" gives code_verifier "v" and appToken "".
        if ("21" == openType) {
            params["mac_key"] = appToken ?: ""
            params["appToken"] = ""
        } else if ("27" == openType) {
            params["code_verifier"] = appToken ?: ""
            params["appToken"] = ""
        } else if ("17" == openType) {
            params["oauthType"] = "Oauth2"
        }
        return params
    }

    /**
     * When the flag is not set, prereg is left out entirely rather than sent as "0".
     */
    private fun preRegParams(): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        if (AgreementPrefs.isPreRegister(SDKImpl.getInstance().context)) {
            params["prereg"] = "1"
        }
        return params
    }

    private fun postLogin(path: String, params: Map<String, Any?>, openType: String, callback: ResultCallback<in JSONObject>) {
        ApiClient.post(path, params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // A code-0 reply whose data parseLoginData rejects becomes onFailed(-1), so
                // success is never reported without a stored session.
                if (UserDataManager.parseLoginData(result.optString("data"), openType)) {
                    callback.onSuccess(result)
                } else {
                    callback.onFailed(ApiException(-1, "bad login data"))
                }
            }

            override fun onFailed(error: ApiException) {
                callback.onFailed(error)
            }
        })
    }
}
