/*
 * Writes one boxed Boolean per call into the shared ConfigFlags.INSTANCE and reads nothing back.
 * Calls may come in any order, and the last show or hide call for a given login decides its flag.
 */
package com.torrora.android.sdk;

import com.torrelia.login.ConfigFlags;

/**
 * Each show/hide pair only sets its login's ConfigFlags boolean to TRUE or FALSE, which then
 * overrides the server on whether that login is offered.
 */
public class LoginWayManager {

    public static void showGuestLogin() {
        ConfigFlags.INSTANCE.setGuestLogin(Boolean.TRUE);
    }

    public static void showTwitterLogin() {
        ConfigFlags.INSTANCE.setTwitterLogin(Boolean.TRUE);
    }

    public static void showLineLogin() {
        ConfigFlags.INSTANCE.setLineLogin(Boolean.TRUE);
    }

    public static void showGoogleLogin() {
        ConfigFlags.INSTANCE.setGoogleLogin(Boolean.TRUE);
    }

    public static void showFacebookLogin() {
        ConfigFlags.INSTANCE.setFacebookLogin(Boolean.TRUE);
    }

    public static void showEmailLogin() {
        ConfigFlags.INSTANCE.setEmailLogin(Boolean.TRUE);
    }

    /**
     * The hide methods mirror the show methods one to one. hideLTwitterLogin clears the same
     * Twitter flag that showTwitterLogin sets, so callers must use that exact name.
     */
    public static void hideGuestLogin() {
        ConfigFlags.INSTANCE.setGuestLogin(Boolean.FALSE);
    }

    public static void hideLTwitterLogin() {
        ConfigFlags.INSTANCE.setTwitterLogin(Boolean.FALSE);
    }

    public static void hideLineLogin() {
        ConfigFlags.INSTANCE.setLineLogin(Boolean.FALSE);
    }

    public static void hideGoogleLogin() {
        ConfigFlags.INSTANCE.setGoogleLogin(Boolean.FALSE);
    }

    public static void hideFacebookLogin() {
        ConfigFlags.INSTANCE.setFacebookLogin(Boolean.FALSE);
    }

    public static void hideEmailLogin() {
        ConfigFlags.INSTANCE.setEmailLogin(Boolean.FALSE);
    }
}
