// Stand-in for the Naver Login SDK class com.nhn.android.naverlogin.OAuthLoginHandler: told whether
// a sign-in succeeded.
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {
    public abstract void run(boolean success);
}
