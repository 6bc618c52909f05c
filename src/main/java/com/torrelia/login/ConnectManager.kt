package com.torrelia.login

/**
 * Where the SDK's server calls go: the base URL the game sets (QuickGameManager.setBaseUrl) and an
 * optional Host header for every request (QuickGameManager.setHeaderHost; empty sends none).
 */
object ConnectManager {
    /**
     * Kept without a trailing slash, so baseUrl + "/v1/..." forms one path.
     */
    @JvmStatic
    var baseUrl: String = ""
        set(value) {
            // Every trailing slash goes: "/api//" becomes "/api".
            field = value.trimEnd('/')
        }

    @JvmStatic
    var headerHost: String = ""
}
