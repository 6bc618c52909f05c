/*
 * Adds isSuccess to BillingResult, which is true only for response code OK.
 */
package com.torrelia.login

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

val BillingResult.isSuccess: Boolean get() = responseCode == BillingClient.BillingResponseCode.OK
