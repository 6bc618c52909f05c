/*
 * Events of a login attempt: success with user details and tokens, failure, cancel, a result,
 * start and finish.
 */
package com.torrelia.login;

/**
 * 登录相关回调接口
 */
public interface LoginCallback {
    void onSuccess(String uid, String name, String accessToken, String appToken, String openType);
    void onFail(String openType, String message);
    void onCancel(String openType);
    void onResult(String result);
    void onStart();
    void onFinish();
}
