// Stand-in for the Facebook SDK class com.facebook.FacebookCallback: the result listener of login
// and share.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
