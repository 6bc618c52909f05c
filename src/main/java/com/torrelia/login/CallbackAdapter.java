package com.torrelia.login;

/**
 * 登录回调适配器，只重写关注的方法即可
 */
public abstract class CallbackAdapter implements LoginCallback {
    @Override
    public void onSuccess(String account, String name, String token, String platform, String deviceId) {
    }

    @Override
    public void onFail(String error, String detail) {
    }

    @Override
    public void onCancel(String method) {
    }

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
