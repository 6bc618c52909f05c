/*
 * Implements every LoginCallback method with an empty body, so a subclass overrides only the
 * events it handles and the rest are ignored.
 */
package com.torrelia.login;

/**
 * 登录回调适配器，只重写关注的方法即可
 */
public abstract class CallbackAdapter implements LoginCallback {
    @Override
    public void onSuccess(String uid, String name, String accessToken, String appToken, String openType) {
    }

    @Override
    public void onFail(String openType, String message) {
    }

    @Override
    public void onCancel(String openType) {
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
