package com.torrora.android.sdk;

import com.torrelia.login.ConfigFlags;

/**
 * Each show/hide pair only sets one ConfigFlags boolean to TRUE or FALSE; the flag names differ
 * from the login names, so keep every show and its hide on the same setter.
 */
public class LoginWayManager {

    public static void showGuestLogin() {
        ConfigFlags.INSTANCE.setAgreed(Boolean.TRUE);
    }

    public static void showTwitterLogin() {
        ConfigFlags.INSTANCE.setEnabled(Boolean.TRUE);
    }

    public static void showLineLogin() {
        ConfigFlags.INSTANCE.setHasPayment(Boolean.TRUE);
    }

    public static void showGoogleLogin() {
        ConfigFlags.INSTANCE.setDebugMode(Boolean.TRUE);
    }

    public static void showFacebookLogin() {
        ConfigFlags.INSTANCE.setLoggedIn(Boolean.TRUE);
    }

    public static void showEmailLogin() {
        ConfigFlags.INSTANCE.setSdkReady(Boolean.TRUE);
    }

    public static void hideGuestLogin() {
        ConfigFlags.INSTANCE.setAgreed(Boolean.FALSE);
    }

    /**
     * Clears the same flag that showTwitterLogin sets.
     */
    public static void hideLTwitterLogin() {
        ConfigFlags.INSTANCE.setEnabled(Boolean.FALSE);
    }

    public static void hideLineLogin() {
        ConfigFlags.INSTANCE.setHasPayment(Boolean.FALSE);
    }

    public static void hideGoogleLogin() {
        ConfigFlags.INSTANCE.setDebugMode(Boolean.FALSE);
    }

    public static void hideFacebookLogin() {
        ConfigFlags.INSTANCE.setLoggedIn(Boolean.FALSE);
    }

    public static void hideEmailLogin() {
        ConfigFlags.INSTANCE.setSdkReady(Boolean.FALSE);
    }
}
