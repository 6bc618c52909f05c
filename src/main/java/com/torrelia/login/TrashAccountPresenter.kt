package com.torrelia.login

import org.json.JSONObject

/**
 * Deletes the logged-in account on the server. A refusal comes back with the server's code and
 * message (40082 carries an HTML message).
 */
class TrashAccountPresenter(view: TrashCallback) : ListenerHolder<TrashAccountPresenter.TrashCallback>(view) {

    interface TrashCallback {
        fun onTrashSuccess()
        fun onTrashFailed(code: Int, msg: String)
    }

    fun requestTrashAccount() {
        val params = HashMap<String, Any?>()
        // With no user logged in the request still goes out, with an empty uid; the server's reply
        // decides the outcome.
        params["uid"] = UserDataManager.userData?.uid ?: ""
        ApiClient.post("/v1/auth/trashUser", params, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                listener?.onTrashSuccess()
            }

            override fun onFailed(error: ApiException) {
                // Code and message reach the view unchanged, so the view can tell 40082 apart.
                listener?.onTrashFailed(error.code, error.detailMessage)
            }
        })
    }
}
