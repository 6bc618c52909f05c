package com.torrora.android.sdk;

/**
 * How the game wants the SDK's login to behave, set once through QuickGameManager.setSdkConfig.
 * Built with {@link Builder}; every option is off unless the builder turns it on.
 */
public class SDKConfig {
    /**
     * Final, so a built config never changes; to change the behaviour, pass a new config to
     * setSdkConfig.
     */
    private final boolean showServicesAndPrivacyPolicy;
    private final boolean showLoginServicesAndPrivacyPolicy;
    private final boolean noLoginView;
    private final boolean noAutoLogin;
    private final boolean showFacebookLargeBtn;
    private final String moreAppsFlyerPurchaseEvent;

    /**
     * The builder's values are copied, so changing the builder after build() leaves this config as
     * it was.
     */
    private SDKConfig(Builder builder) {
        showServicesAndPrivacyPolicy = builder.showServicesAndPrivacyPolicy;
        showLoginServicesAndPrivacyPolicy = builder.showLoginServicesAndPrivacyPolicy;
        noLoginView = builder.noLoginView;
        noAutoLogin = builder.noAutoLogin;
        showFacebookLargeBtn = builder.showFacebookLargeBtn;
        moreAppsFlyerPurchaseEvent = builder.moreAppsFlyerPurchaseEvent;
    }

    /** The terms and privacy screen must be accepted before the first login. */
    public boolean showServicesAndPrivacyPolicy() {
        return showServicesAndPrivacyPolicy;
    }

    /** The login screen shows the terms and privacy check box. */
    public boolean showLoginServicesAndPrivacyPolicy() {
        return showLoginServicesAndPrivacyPolicy;
    }

    /**
     * The game logs in without the SDK's login screen (guest, Google or Facebook at one tap): a
     * failed or cancelled login goes back to the game instead of opening the login screen.
     */
    public boolean isNoLoginView() {
        return noLoginView;
    }

    /** A login never reuses the token of the last login. */
    public boolean noAutoLogin() {
        return noAutoLogin;
    }

    /** The login screen shows Facebook as a large button. */
    public boolean showFacebookLargeBtn() {
        return showFacebookLargeBtn;
    }

    /** An AppsFlyer event sent with every purchase besides af_purchase, or null. */
    public String getMoreAppsFlyerPurchaseEvent() {
        // Null unless the builder set one.
        return moreAppsFlyerPurchaseEvent;
    }

    /**
     * Every switch starts off and can only be turned on, so a new Builder is the only way back to
     * all off.
     */
    public static class Builder {
        private boolean showServicesAndPrivacyPolicy;
        private boolean showLoginServicesAndPrivacyPolicy;
        private boolean noLoginView;
        private boolean noAutoLogin;
        private boolean showFacebookLargeBtn;
        private String moreAppsFlyerPurchaseEvent;

        public Builder showServicesAndPrivacyPolicy() {
            showServicesAndPrivacyPolicy = true;
            return this;
        }

        public Builder showLoginServicesAndPrivacyPolicy() {
            showLoginServicesAndPrivacyPolicy = true;
            return this;
        }

        public Builder noLoginView() {
            noLoginView = true;
            return this;
        }

        public Builder noAutoLogin() {
            noAutoLogin = true;
            return this;
        }

        public Builder showFacebookLargeBtn() {
            showFacebookLargeBtn = true;
            return this;
        }

        /**
         * A later call replaces the name, so at most one extra event is sent; null turns it off.
         */
        public Builder setMoreAppsFlyerPurchaseEvent(String eventName) {
            moreAppsFlyerPurchaseEvent = eventName;
            return this;
        }

        public SDKConfig build() {
            // The builder can be reused; each build takes its values as they stand at that moment.
            return new SDKConfig(this);
        }
    }
}
