package com.torrelia.login

/**
 * Local switches of the SDK's screens and flows. One instance serves the whole process; the game
 * may change a field before the screen that reads it opens.
 */
class SdkConfig private constructor() {
    /** Login screen: LoginFragmentV2 instead of LoginFragment. */
    @JvmField var useV2Login = false
    /** Token login at once, without the cancellable waiting dialog. */
    @JvmField var silentAutoLogin = false
    /** A guest who chooses to bind is not offered email binding. */
    @JvmField var skipBindEmail = false
    /** Tapping the floating ball opens the menu of user center, link, customer service, logout. */
    @JvmField var isFloatEnabled = true
    @JvmField var menuEnabled = true
    /** The logo image instead of the title text on the login screens. */
    @JvmField var showLogo = true
    @JvmField var useLogoLayout = true
    @JvmField var hideLandscapeEmail = false
    /** Whether Google Play Billing is in the app; every billing call is skipped without it. */
    @JvmField var isHasGoogleBilling = hasClass("com.android.billingclient.api.BillingClient")
    /** Purchases are reported at the Google Play price and currency instead of the order's. */
    @JvmField var useGooglePrice = false
    /** Sandbox purchases are not reported to the analytics SDKs. */
    @JvmField var sandboxSkipEnabled = false
    @JvmField var googleLoginEnabled = true
    @JvmField var facebookLoginEnabled = true
    @JvmField var hideLogoutButton = false
    /** The user center's logout button switches account instead. */
    @JvmField var switchAccountEnabled = false
    @JvmField var showUid = false
    /** The user center offers the DMA consent options in the countries they apply to. */
    @JvmField var showDma = true
    @JvmField var showComoDma = false
    /** A bound account cannot be unbound from the user center. */
    @JvmField var disableRebind = false
    @JvmField var hideTrashAccount = false

    /**
     * Another name for useGooglePrice; both read and write the same field.
     */
    var googlePriceEnabled: Boolean
        get() = useGooglePrice
        set(value) { useGooglePrice = value }

    companion object {
        /**
         * Built once when the companion loads; Java reaches it as SdkConfig.instance or
         * getInstance().
         */
        @JvmField val instance = SdkConfig()

        @JvmStatic fun getInstance() = instance

        /**
         * Checked once, when the instance is built; a caller can still overwrite
         * isHasGoogleBilling.
         */
        private fun hasClass(name: String) = try {
            // Class.forName also initializes the billing class when it is present.
            Class.forName(name)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
