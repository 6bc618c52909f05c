package com.torrelia.login

object LoginHelper {

    /**
     * Loads the agreement links before the login screen shows them (as LoginFragment does with
     * AccountApi.fetchAgreement); nothing is fetched again once they are loaded.
     */
    fun initialize() {
        // Starts the agreement request before the login screen needs the links.
        AccountApi.fetchAgreement()
    }
}
