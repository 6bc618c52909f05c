package com.torrelia.login

import org.json.JSONObject
import java.util.HashMap

/**
 * Asks the server whether a third-party account is already bound and reports the outcome to the
 * view.
 */
class SnsBindChecker(view: BindView) : ListenerHolder<SnsBindChecker.BindView?>(view)  {
    /**
     * 检查第三方账号是否已绑定
     * 调用接口：/v1/user/ckSnsAcct
     */
    fun checkSnsBind(thirdUid: String, openType: String) {
        val params = HashMap<String, String>().apply {
            put("userOpenId", thirdUid)
            put("openType", openType)
        }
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
