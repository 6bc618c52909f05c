package com.torrelia.login

import org.json.JSONObject

/**
 * Binds a third-party account to the logged-in user, or unbinds one. The reply's bind info
 * replaces the user's (UserDataManager.parseBindData) before the view hears of success.
 */
class ThirdLoginPresenter(view: ThirdLoginView) : ListenerHolder<ThirdLoginPresenter.ThirdLoginView>(view) {

    interface ThirdLoginView {
        fun onBindFailed(error: ApiException)
        fun onUnbindFailed(error: ApiException)
        fun onBindSuccess(result: String)
        fun onUnbindSuccess(result: String)
    }

    /**
     * The reply is handled when it arrives; if the view has been released by then (listener null)
     * the result is dropped, but the bind data is still stored.
     */
    fun bind(uid: String, userName: String, openType: String, accessToken: String, appToken: String) {
        val params = AccountApi.otherSdkParams(openType, uid, userName, accessToken, appToken)
        ApiClient.post("/v1/auth/bindOtherSdk", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Stored before the view is told, so its success handler already sees the new bind
                // info.
                UserDataManager.parseBindData(result.optString("data"))
                listener?.onBindSuccess(result.optString("msg"))
            }

            override fun onFailed(error: ApiException) {
                listener?.onBindFailed(error)
            }
        })
    }

    /**
     * An empty uid unbinds whatever account of that type is bound.
     */
    fun unbind(uid: String, openType: String) {
        val params = HashMap<String, Any?>()
        params["openType"] = openType
        // The uid goes out as given, an empty one included.
        params["userOpenId"] = uid
        ApiClient.post("/v1/auth/unbindOtherSdk", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Unbinding also replaces the stored bind info with the reply's, just as bind
                // does.
                UserDataManager.parseBindData(result.optString("data"))
                listener?.onUnbindSuccess(result.optString("msg"))
            }

            override fun onFailed(error: ApiException) {
                listener?.onUnbindFailed(error)
            }
        })
    }
}
