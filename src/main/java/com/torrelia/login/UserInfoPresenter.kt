/*
 * Fetches the logged-in user's profile. requestUserInfo posts the stored uid to the user-info
 * endpoint and passes the response's data string to UserDataManager.parseUserCenterData. It then
 * reports success or an error message to the UserInfoView held by ListenerHolder. Without stored
 * user data, no request is made and "not login" is reported. Each report first reads the view
 * property and is skipped when it is null.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.bean.UserData
import org.json.JSONObject

class UserInfoPresenter(view: UserInfoView) : ListenerHolder<UserInfoPresenter.UserInfoView>(view) {
    fun requestUserInfo() {
        val userData: UserData? = UserDataManager.userData
        if (null != userData) {
            val params: MutableMap<String, Any?> = HashMap()
            params["uid"] = userData.uid
            ApiClient.post(
                "/v1/auth/getUserInfo",
                params,
                object : ResultCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        // The cast throws if the result is null or anything other than a
                        // JSONObject.
                        val jsonObj = result as JSONObject
                        handleUserInfo(jsonObj)
                    }

                    override fun onFailed(exception: ApiException) {
                        if (view != null) {
                            view!!.onUserInfoError(exception.detailMessage)
                        }
                    }

                    fun handleUserInfo(result: JSONObject) {
                        // optString yields "" when "data" is absent. The parse result alone picks
                        // the callback, and on failure the whole response JSON is sent as the
                        // message.
                        val data = result.optString("data");
                        val bool = UserDataManager.parseUserCenterData(data)
                        if (bool) {
                            if (view != null) {
                                view!!.onUserInfoLoaded()
                            }
                        } else {
                            if (view != null) {
                                view!!.onUserInfoError(result.toString())
                            }
                        }

                    }
                })
        } else {
            if (view != null) {
                view!!.onUserInfoError("not login")
            }
        }
    }

    interface UserInfoView {
        fun onUserInfoLoaded()

        fun onUserInfoError(msg: String)
    }

    /**
     * Re-read from ListenerHolder's listener on every access, so callbacks see whatever value it
     * holds when the response arrives.
     */
    private val view: UserInfoView?
        get() = listener
}
