package com.torrelia.login;

/**
 * Whether a login is offered, when the game says so (LoginWayManager) instead of the server. Each
 * flag is a nullable Boolean, and null means never set, distinct from false. The fields are
 * static, so every reference sees the same values.
 */
public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();

    private ConfigFlags() {
    }

    private static Boolean guestLogin = null;
    private static Boolean googleLogin = null;
    private static Boolean facebookLogin = null;
    private static Boolean lineLogin = null;
    private static Boolean twitterLogin = null;
    private static Boolean emailLogin = null;

    /**
     * Can return null; unboxing straight into a boolean throws NullPointerException before the
     * flag is set.
     */
    public final Boolean getGuestLogin() {
        return guestLogin;
    }

    public final Boolean getGoogleLogin() {
        return googleLogin;
    }

    public final Boolean getFacebookLogin() {
        return facebookLogin;
    }

    public final Boolean getLineLogin() {
        return lineLogin;
    }

    public final Boolean getTwitterLogin() {
        return twitterLogin;
    }

    public final Boolean getEmailLogin() {
        return emailLogin;
    }

    public final void setGuestLogin(Boolean value) {
        guestLogin = value;
    }

    public final void setGoogleLogin(Boolean value) {
        googleLogin = value;
    }

    public final void setFacebookLogin(Boolean value) {
        facebookLogin = value;
    }

    public final void setLineLogin(Boolean value) {
        lineLogin = value;
    }

    public final void setTwitterLogin(Boolean value) {
        twitterLogin = value;
    }

    public final void setEmailLogin(Boolean value) {
        emailLogin = value;
    }
}
