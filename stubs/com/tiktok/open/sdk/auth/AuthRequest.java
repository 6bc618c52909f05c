// Stand-in for the TikTok OpenSDK class com.tiktok.open.sdk.auth.AuthRequest.
package com.tiktok.open.sdk.auth;

public class AuthRequest {
    /**
     * clientKey and codeVerifier are kept but never read here. The OpenSDK sends the client key
     * and a challenge derived from the verifier.
     */
    private final String clientKey;
    private final String scope;
    private final String redirectUri;
    private final String codeVerifier;

    public AuthRequest(String clientKey, String scope, String redirectUri, String codeVerifier) {
        this.clientKey = clientKey;
        this.scope = scope;
        this.redirectUri = redirectUri;
        this.codeVerifier = codeVerifier;
    }

    public String getScope() {
        return scope;
    }

    public String getRedirectUri() {
        return redirectUri;
    }
}
