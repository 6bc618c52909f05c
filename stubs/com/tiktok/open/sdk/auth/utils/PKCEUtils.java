// Stand-in for the TikTok OpenSDK class com.tiktok.open.sdk.auth.utils.PKCEUtils.
package com.tiktok.open.sdk.auth.utils;

import java.security.SecureRandom;

public class PKCEUtils {
    private static final String UNRESERVED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";

    /** A random PKCE code verifier of 64 unreserved characters (RFC 7636). */
    public static String generateCodeVerifier() {
        SecureRandom random = new SecureRandom();
        StringBuilder verifier = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            verifier.append(UNRESERVED.charAt(random.nextInt(UNRESERVED.length())));
        }
        return verifier.toString();
    }
}
