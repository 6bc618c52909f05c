package com.torrelia.login

/**
 * Each flag is a nullable Boolean, and null means never set, distinct from false. The object is a
 * singleton, so every reference sees the same values.
 */
object ConfigFlags {
    var agreed: Boolean? = null
    var debugMode: Boolean? = null
    var loggedIn: Boolean? = null
    var hasPayment: Boolean? = null
    var enabled: Boolean? = null
    var sdkReady: Boolean? = null
}
