// Stand-in for the TikTok OpenSDK class com.tiktok.open.sdk.auth.AuthResponse.
package com.tiktok.open.sdk.auth;

public class AuthResponse {
    private final String authCode;
    private final String grantedPermissions;
    private final int errorCode;
    private final String errorMsg;
    private final String authError;
    private final String authErrorDescription;

    public AuthResponse(String authCode, String grantedPermissions, int errorCode, String errorMsg,
                        String authError, String authErrorDescription) {
        this.authCode = authCode;
        this.grantedPermissions = grantedPermissions;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.authError = authError;
        this.authErrorDescription = authErrorDescription;
    }

    /** Empty when the authorization failed. */
    public String getAuthCode() {
        return authCode;
    }

    /** 0 on success, -2 when the user cancelled. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAuthError() {
        return authError;
    }

    public String getAuthErrorDescription() {
        return authErrorDescription;
    }
}
