package com.torrelia.login

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.bean.QGRoleInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** The order store behind a payment, what counts as paid, and the single-player purchases kept until the game delivers. */
@RunWith(RobolectricTestRunner::class)
class PayRulesTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // onCreate gives the SDK the context its order store needs.
        SDKImpl.getInstance().onCreate(activity)
    }

    @After
    fun tearDown() = BillingClient.resetTestState()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun anOrderIsKeptUnderTheSdkOrderNumberAcrossARestartUntilRemoved() {
        val pay = object : BasePayManager() {}
        // The billing screen closes when there is no order to pay.
        assertThrows(UninitializedPropertyAccessException::class.java) { pay.getOrderInfo() }
        pay.pay(activity, QGOrderInfo().apply {
            productOrderId = "G-1"
            goodsId = "gem"
            amount = 0.99
            suggestCurrency = "USD"
        }, QGRoleInfo())
        // The order is filed under the SDK's order number, which is set after pay.
        pay.setOrderKey("QK-T3-ORDER")
        // A fresh instance stands for a restart, so the order must come back from storage, not
        // from memory.
        val restarted = object : BasePayManager() {}
        val order = restarted.getOrderInfo("QK-T3-ORDER")!!
        assertEquals("G-1", order.productOrderId)
        assertEquals("gem", order.goodsId)
        assertEquals(0.99, order.doubleAmount, 0.0)

        // Removal has to reach storage too: a new instance also finds nothing.
        pay.removeOrder("QK-T3-ORDER")
        assertNull(pay.getOrderInfo("QK-T3-ORDER"))
        assertNull(object : BasePayManager() {}.getOrderInfo("QK-T3-ORDER"))
        // An empty key finds nothing.
        assertNull(pay.getOrderInfo(""))
    }

    @Test
    fun onlyAPaidPurchaseCountsAndWithoutTheKeyAFinishedSinglePlayerOrderIsNotConsumed() {
        BillingClient.resetTestState()
        // 990000 micros is 0.99 in USD.
        BillingClient.setTestProducts(listOf(ProductDetails("""{"productId":"gem","type":"inapp","title":"Gem","description":"A gem",
            "oneTimePurchaseOfferDetails":{"formattedPrice":"0.99","priceAmountMicros":990000,"priceCurrencyCode":"USD"}}""")))
        val wrapper = BillingClientWrapper()
        wrapper.connect(activity, object : BillingClientWrapper.BillingConnectListener {
            override fun onConnectSuccess() {}
            override fun onConnectFail(message: String) {}
        })
        // Connecting completes on the main looper. The product query that follows does too.
        idle()
        // The details for "gem" are loaded before any purchase is launched.
        wrapper.querySkuDetails("gem", true) { _, _, _ -> }
        idle()
        val events = ArrayList<Any>()
        val listener = object : BillingClientWrapper.BillingListener {
            override fun onPurchased(purchase: Purchase) { events.add(purchase) }
            override fun onError(message: String) { events.add(message) }
            override fun onCancel() { events.add("cancel") }
        }
        // With no approval queued, the billing flow ends as a cancel.
        wrapper.launchBilling(activity, "gem", "7", "QK-T3-A", listener)
        idle()
        assertEquals(listOf<Any>("cancel"), events)
        // This makes only the next flow end in a paid purchase.
        BillingClient.approveNextPurchase()
        wrapper.launchBilling(activity, "gem", "7", "QK-T3-A", listener)
        idle()
        val paid = events[1] as Purchase
        assertEquals("QK-T3-A", paid.accountIdentifiers!!.obfuscatedProfileId)
        // Play reports a purchase still waiting for its payment.
        val pending = Purchase(JSONObject(paid.originalJson).put("purchaseState", 4).put("purchaseToken", "pending-1").toString(), "")
        // The update listener is private, so reflection is used to feed it an update directly.
        val updates = BillingClientWrapper::class.java.getDeclaredField("purchasesUpdated")
            .apply { isAccessible = true }.get(wrapper) as PurchasesUpdatedListener
        updates.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(pending))
        // A purchase that is not paid yet must reach onError, never onPurchased.
        assertEquals(3, events.size)
        assertEquals("purchase is not paid yet", events[2])

        // Single-player game: without the billing public key no stored purchase is rebuilt, so the
        // game's "delivered" records the order as finished and Play keeps the purchase unconsumed.
        PurchaseHelper.savePurchase("QK-T3-A", paid.originalJson)
        assertFalse(PurchaseHelper.hasPurchase("QK-T3-A"))
        QuickGameManager.getInstance().singleGameOrderFinish("QK-T3-A")
        idle()
        // "Delivered" still marks the order finished, even though no purchase was rebuilt.
        assertTrue(PurchaseHelper.isOrderFinished("QK-T3-A"))
        var owned: List<Purchase>? = null
        // A second connection asks Play which purchases are still owned.
        val check = BillingClientWrapper()
        check.connect(activity, object : BillingClientWrapper.BillingConnectListener {
            override fun onConnectSuccess() {
                check.queryPurchases(activity, true, WeakReference { _, list, _ -> owned = list })
            }
            override fun onConnectFail(message: String) {}
        })
        idle()
        // The paid purchase is still owned, which means it was never consumed.
        assertEquals(listOf(paid.purchaseToken), owned!!.map { it.purchaseToken })
    }
}
