package com.torrelia.login

import org.json.JSONObject

/**
 * Asks the server whether a third-party account is already bound and reports the outcome to the
 * view.
 */
class SnsBindChecker(view: BindView) : ListenerHolder<SnsBindChecker.BindView?>(view)  {
    /**
     * 检查第三方账号是否已绑定
     * 调用接口：/v1/user/ckSnsAcct
     * The tokens go along as at login, so the server can find an account whose uid the client
     * does not know (TikTok sends "null").
     */
    fun checkSnsBind(thirdUid: String, openType: String, accessToken: String?, appToken: String?) {
        val params = AccountApi.otherSdkParams(openType, thirdUid, null, accessToken, appToken)
        ApiClient.post("/v1/user/ckSnsAcct", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                handleResult(result)
            }
            override fun onFailed(error: ApiException) {
                // Results go to the view only if it is still held; otherwise they are dropped.
                getView()?.onError(error.code, error.detailMessage)
            }
        })
    }

    private fun handleResult(result: JSONObject?) {
        val data = result?.optJSONObject("data")
        val isBind = data?.optInt("isBind")
        // Any value other than 1, including a missing data object, is treated as unbound.
        if (isBind == 1) {
            // 已绑定
            getView()?.onBound()
        } else {
            // 未绑定
            getView()?.onUnbound()
        }
    }

    interface BindView {
        fun onBound()
        fun onUnbound()
        fun onError(code: Int, msg: String?)
    }
}
