/*
 * Runs the account flows (guest, token, third-party and password login, registration, password
 * reset, email codes and invite-code activation) and reports each outcome to an AccountView. Most
 * methods record a start event with LoginTracker and then call AccountApi, or ApiClient for invite
 * codes, with a callback. When a response arrives, the callback reads the view back through
 * getView and reports to it only if it is non-null. The anonymous callbacks reach the presenter
 * through this@AccountPresenter, while the two nested callback classes are given it explicitly.
 */
package com.torrelia.login

import android.text.TextUtils
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.bean.UserData
import org.json.JSONObject

/**
 * The view is handed to ListenerHolder and read back only when a response arrives, so if the
 * holder yields null by then, that result is dropped.
 */
class AccountPresenter(view: AccountView) : ListenerHolder<AccountPresenter.AccountView?>(view) {

    /**
     * Records start, failure and success with LoginTracker, sends failures to onLoginError and
     * success to onLoginSuccess.
     */
    fun guestLogin() {
        LoginTracker.trackGuestLoginStart()
        AccountApi.guestLogin(object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginTracker.trackGuestLoginFailed(error.detailMessage)
                val view = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginError(error.detailMessage)
                }
            }

            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackGuestLoginSuccess()
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginSuccess()
                }
            }
        })
    }

    /**
     * Unlike the other login paths, a failure here goes to onTokenError, so the view can treat a
     * rejected token apart from other login errors.
     */
    fun loginWithToken(authToken: String) {
        LoginTracker.trackTokenLoginStart()
        AccountApi.loginWithToken(authToken, object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginTracker.trackTokenLoginFailed(error.detailMessage)
                val view = getView(this@AccountPresenter)
                if (view != null) {
                    view.onTokenError(error.detailMessage)
                }
            }

            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackTokenLoginSuccess()
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginSuccess()
                }
            }
        })
    }

    /**
     * All five values go to AccountApi unchanged, and only sessionToken may be null;
     * OpenLoginCallback carries openType so the failure and success events name the same provider
     * as the start event.
     */
    fun loginWithThirdParty(
        openType: String, userOpenId: String, sessionToken: String?, accessToken: String,
        appToken: String
    ) {
        LoginTracker.trackThirdPartyLoginStart(openType)
        AccountApi.loginWithThirdParty(
            openType,
            userOpenId,
            sessionToken,
            accessToken,
            appToken,
            OpenLoginCallback(openType, this)
        )
    }

    /**
     * Nothing is tracked here, and a failure bypasses the view: it is posted on the default
     * EventBus as an ApiResult tagged "action.active_invite_code", so only subscribers to that
     * event see it.
     */
    fun activateInviteCode(code: String) {
        val param: MutableMap<String?, String?> = HashMap<String?, String?>()
        param.put("activeCode", code)
        val userData: UserData? = UserDataManager.userData
        // Without stored user data the request is still sent, with an empty uid.
        val uid = userData?.uid ?: ""
        param.put("uid", uid)
        ApiClient.post("/v1/auth/activePlayer", param, object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                EventBus.getDefault().post(
                    ApiResult(
                        "action.active_invite_code",
                        error.detailMessage
                    )
                )
            }

            override fun onSuccess(result: JSONObject) {
                val view = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginSuccess()
                }
            }
        })
    }

    /**
     * The account and password go straight to AccountApi; results reach the view the same way as
     * in guestLogin.
     */
    fun login(account: String, password: String) {
        LoginTracker.trackLoginStart()
        AccountApi.login(account, password, object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                LoginTracker.trackLoginFailed(error.detailMessage)
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginError(error.detailMessage)
                }
            }

            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackLoginSuccess()
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginSuccess()
                }
            }
        })
    }

    /**
     * Both callbacks echo email and action back to the view so it can match a result to its
     * request; action is passed through and never read here, and nothing is tracked.
     */
    fun sendVerifyCode(email: String, action: Int) {
        AccountApi.sendEmailCode(email, action, object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@AccountPresenter)
                if (view != null) {
                    view.onVerifyCodeFailed(email, action, error.detailMessage)
                }
            }

            override fun onSuccess(result: JSONObject) {
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onVerifyCodeSent(email, action)
                }
            }
        })
    }

    fun register(email: String, password: String, verifyNumber: String?, inviteCode: String?) {
        LoginTracker.trackRegisterStart()
        // RegisterCallback tracks the outcome and keeps the invite code once the account is made.
        AccountApi.register(email, password, verifyNumber, RegisterCallback(inviteCode, this))
    }

    /**
     * A reset reuses onLoginError and onLoginSuccess, so the view cannot tell its outcome from a
     * login; no tracking events are sent.
     */
    fun resetPassword(email: String, verifyNumber: String, newPassword: String) {
        AccountApi.resetPassword(email, verifyNumber, newPassword, object : ResultCallback<JSONObject> {
            override fun onFailed(error: ApiException) {
                val view = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginError(error.detailMessage)
                }
            }

            override fun onSuccess(result: JSONObject) {
                val view: AccountView? = getView(this@AccountPresenter)
                if (view != null) {
                    view.onLoginSuccess()
                }
            }
        })
    }

    /**
     * Every message parameter is nullable, and the code-sending callbacks receive the email and
     * action the request was made with.
     */
    interface AccountView {
        fun onLoginSuccess()

        fun onLoginError(message: String?)

        fun onTokenError(message: String?)

        fun onVerifyCodeSent(email: String?, action: Int)

        fun onVerifyCodeFailed(email: String?, action: Int, message: String?)
    }

    /**
     * A nested, non-inner class cannot reach the outer instance, so the presenter is passed in and
     * the view is looked up through it only when the response arrives.
     */
    private class RegisterCallback(
        private val inviteCode: String?,
        presenter: AccountPresenter
    ) : ResultCallback<JSONObject> {
        private val presenter: AccountPresenter

        init {
            this.presenter = presenter
        }

        override fun onFailed(error: ApiException) {
            LoginTracker.trackRegisterFailed(error.detailMessage)
            val view: AccountView? = getView(presenter)
            if (view != null) {
                view.onLoginError(error.detailMessage)
            }
        }

        override fun onSuccess(result: JSONObject) {
            LoginTracker.trackRegisterSuccess()
            // Persist the invite code entered at registration, if any
            if (!TextUtils.isEmpty(inviteCode)) {
                // The !! cannot throw, because TextUtils.isEmpty returns true for null; the code
                // is saved with the SDK's context before the view is told of success.
                AgreementPrefs.save(SDKImpl.getInstance().getContext(), inviteCode!!)
            }

            val view: AccountView? = getView(presenter)
            if (view != null) {
                view.onLoginSuccess()
            }
        }
    }

    /**
     * Holding openType lets both outcomes be tagged with the provider that started the login,
     * mirroring the start event in loginWithThirdParty.
     */
    private class OpenLoginCallback(private val openType: String?, presenter: AccountPresenter) :
        ResultCallback<JSONObject> {
        private val presenter: AccountPresenter

        init {
            this.presenter = presenter
        }

        override fun onFailed(error: ApiException) {
            LoginTracker.trackThirdPartyLoginFailed(openType, error.detailMessage)
            val view: AccountView? = getView(presenter)
            if (view != null) {
                view.onLoginError(error.detailMessage)
            }
        }

        override fun onSuccess(result: JSONObject) {
            LoginTracker.trackThirdPartyLoginSuccess(openType)
            val view: AccountView? = getView(presenter)
            if (view != null) {
                view.onLoginSuccess()
            }
        }
    }

    /**
     * getView sits in the companion so the nested callback classes, which hold only a presenter
     * reference, read the view the same way the anonymous callbacks do.
     */
    companion object {
        /**
         * The view the holder keeps; a null listener gives null, and the callbacks check for it.
         */
        fun getView(presenter: AccountPresenter): AccountView? {
            return presenter.getListener()
        }
    }
}
