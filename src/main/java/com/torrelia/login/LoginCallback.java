package com.torrelia.login;

/**
 * 登录相关回调接口
 */
public interface LoginCallback {
    void onSuccess(String account, String name, String token, String platform, String deviceId);
    void onFail(String error, String detail);
    void onCancel(String method);
    void onResult(String result);
    void onStart();
    void onFinish();
}
