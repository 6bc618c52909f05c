/*
 * Sends a password change through AccountApi and reports the outcome to the view held by
 * ListenerHolder. The view is fetched only when the callback arrives, so a view that getListener
 * no longer returns gets nothing and the result is dropped. On failure the view is shown the
 * exception's detailMessage.
 */
package com.torrelia.login

import org.json.JSONObject

class ResetPasswordPresenter(listener: ResetPasswordView) :
    ListenerHolder<ResetPasswordPresenter.ResetPasswordView>(listener) {
    interface ResetPasswordView {
        fun showSuccess()
        fun showError(error: String?)
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        AccountApi.changePassword(currentPassword, newPassword,
            object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject) {
                    val view = getView(this@ResetPasswordPresenter)
                    if (view != null) {
                        view.showSuccess()
                    }
                }

                override fun onFailed(e: ApiException) {
                    val view = getView(this@ResetPasswordPresenter)
                    if (view != null) {
                        view.showError(e.detailMessage)
                    }
                }
            })
    }

    companion object {
        /**
         * Returns whatever ListenerHolder currently holds, which may be null.
         */
        private fun getView(presenter: ResetPasswordPresenter): ResetPasswordView? {
            return presenter.getListener()
        }
    }
}
