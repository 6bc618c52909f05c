/*
 * Sends token and Google logins through AccountApi and reports each answer to the ResultCallback
 * kept by ListenerHolder. Each answer is cast to JSONObject and handled by its onSuccessResult, or
 * by onFailed on error. The listener is read only when the answer arrives. So the outcome goes to
 * whichever listener is set at that moment, and it is lost if none is set.
 */
package com.torrelia.login;

import org.json.JSONObject;

/**
 * The raw ListenerHolder makes getListener return Object, so every read casts it back to
 * ResultCallback.
 */
public class TokenRequester extends ListenerHolder {
    public interface ResultCallback {
        void onTokenLoginSuccess();
        void onError(String detailMessage);
        void onComplete();
        void onFailure(String detailMessage);
    }

    public TokenRequester(ResultCallback resultCallback) {
        super(resultCallback);
    }

    /**
     * Success and failure go to onTokenLoginSuccess and onFailure; nothing is delivered once clear()
     * has removed the listener.
     */
    public void requestToken(String tokenName) {
        AccountApi.INSTANCE.loginWithToken(tokenName, new com.torrelia.login.ResultCallback<Object>() {
            public void onSuccessResult(JSONObject jsonObject) {
                // This null check is what drops the answer once clear() has run.
                ResultCallback listener = (ResultCallback) getListener();
                if (listener != null) {
                    listener.onTokenLoginSuccess();
                }
            }

            @Override
            public void onFailed(ApiException apiException) {
                ResultCallback listener = (ResultCallback) getListener();
                if (listener != null) {
                    // Only the exception's detail message reaches the listener, not the exception
                    // itself.
                    listener.onFailure(apiException.getDetailMessage());
                }
            }

            @Override
            public void onSuccess(Object result) {
                // A result that is not a JSONObject throws ClassCastException here, and no
                // listener method is called.
                onSuccessResult((JSONObject) result);
            }
        });
    }

    /**
     * Logs in with the Google account (open type "8") and no app token. Results go to onComplete
     * and onError, not the callbacks requestToken uses.
     */
    public void requestBind(String uid, String name, String accessToken) {
        AccountApi.INSTANCE.loginWithThirdParty("8", uid, name, accessToken, "", new com.torrelia.login.ResultCallback<Object>() {
            public void onSuccessResult(JSONObject jsonObject) {
                ResultCallback listener = (ResultCallback) getListener();
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFailed(ApiException apiException) {
                ResultCallback listener = (ResultCallback) getListener();
                if (listener != null) {
                    // A bind failure goes to onError, while a token-login failure goes to
                    // onFailure, so hosts must implement both.
                    listener.onError(apiException.getDetailMessage());
                }
            }

            @Override
            public void onSuccess(Object result) {
                onSuccessResult((JSONObject) result);
            }
        });
    }
}
