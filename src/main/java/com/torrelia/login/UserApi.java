/*
 * Sends token verification and third-party login requests through AccountApi.INSTANCE and passes
 * each outcome to the ApiListener kept by the ListenerHolder base class. Each request registers an
 * anonymous ResultCallback whose onSuccess casts the payload to JSONObject and hands it to
 * handleSuccess, while onFailed forwards the exception's detail message. Every listener call is
 * skipped when getListener returns null.
 */
package com.torrelia.login;

import org.json.JSONObject;

/**
 * Interaction in SDK and backend for user login, account binding, etc.
 */
public class UserApi extends ListenerHolder {
    /**
     * Hands the listener to the base class, which getListener later reads.
     */
    public UserApi(ApiListener listener) {
        super(listener);
    }

    /**
     * Verify the account with the backend
     * @param token Log in to the account token
     */
    public void verifyAccount(String token) {
        // Success maps to onVerified and failure to onVerifyFailed.
        AccountApi.INSTANCE.loginWithToken(token, new ResultCallback() {
            public void handleSuccess(JSONObject data) {
                if (UserApi.this.getListener() != null) {
                    ((ApiListener)UserApi.this.getListener()).onVerified();
                }

            }

            @Override
            public void onFailed(ApiException e) {
                if (UserApi.this.getListener() != null) {
                    ((ApiListener)UserApi.this.getListener()).onVerifyFailed(e.getDetailMessage());
                }

            }

            @Override
            public void onSuccess(Object data) {
                // A payload that is not a JSONObject makes this cast throw ClassCastException.
                handleSuccess((JSONObject) data);
            }
        });
    }

    /**
     * Logs in with the Facebook account (open type "6")
     * @param account the Facebook user id
     */
    public void bindAccount(String account,String name,String extra) {
        // Sends the account, name and extra with a fixed "6" first and an empty string last;
        // success maps to onBound and failure to onBindFailed.
        AccountApi.INSTANCE.loginWithThirdParty("6",account, name, extra,"",new ResultCallback() {
            public void handleSuccess(JSONObject data) {
                if (UserApi.this.getListener() != null) {
                    ((ApiListener)UserApi.this.getListener()).onBound();
                }

            }

            @Override
            public void onFailed(ApiException e) {
                if (UserApi.this.getListener() != null) {
                    ((ApiListener)UserApi.this.getListener()).onBindFailed(e.getDetailMessage());
                }

            }

            @Override
            public void onSuccess(Object data) {
                handleSuccess((JSONObject) data);
            }
        });
    }

    /**
     * Callbacks come in pairs: onVerified and onVerifyFailed answer verifyAccount, and onBound and
     * onBindFailed answer bindAccount.
     */
    public interface ApiListener {
        void onVerified();

        void onBindFailed(String msg);

        void onBound();

        void onVerifyFailed(String msg);
    }
}
