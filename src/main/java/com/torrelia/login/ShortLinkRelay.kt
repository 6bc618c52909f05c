/*
 * Forwards Singular short-link results to an optional handler; with a null handler, both success
 * and error are dropped.
 */
package com.torrelia.login

import com.singular.sdk.ShortLinkHandler

class ShortLinkRelay(private val shortLinkHandler: ShortLinkHandler?) :
    ShortLinkHandler {
    override fun onError(error: String) {
        shortLinkHandler?.onError(error)
    }

    override fun onSuccess(shortLinkURL: String) {
        shortLinkHandler?.onSuccess(shortLinkURL)
    }

}
