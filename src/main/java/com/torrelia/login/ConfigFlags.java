package com.torrelia.login;

/**
 * Each flag is a nullable Boolean, and null means never set, distinct from false. The fields are
 * static, so every reference sees the same values.
 */
public final class ConfigFlags {
    public static final ConfigFlags INSTANCE = new ConfigFlags();

    private ConfigFlags() {
    }

    private static Boolean agreed = null;
    private static Boolean debugMode = null;
    private static Boolean loggedIn = null;
    private static Boolean hasPayment = null;
    private static Boolean enabled = null;
    private static Boolean sdkReady = null;

    /**
     * Can return null; unboxing straight into a boolean throws NullPointerException before the
     * flag is set.
     */
    public final Boolean getAgreed() {
        return agreed;
    }

    public final Boolean getDebugMode() {
        return debugMode;
    }

    public final Boolean getLoggedIn() {
        return loggedIn;
    }

    public final Boolean getHasPayment() {
        return hasPayment;
    }

    public final Boolean getEnabled() {
        return enabled;
    }

    public final Boolean getSdkReady() {
        return sdkReady;
    }

    public final void setAgreed(Boolean value) {
        agreed = value;
    }

    public final void setDebugMode(Boolean value) {
        debugMode = value;
    }

    public final void setLoggedIn(Boolean value) {
        loggedIn = value;
    }

    public final void setHasPayment(Boolean value) {
        hasPayment = value;
    }

    public final void setEnabled(Boolean value) {
        enabled = value;
    }

    public final void setSdkReady(Boolean value) {
        sdkReady = value;
    }
}
