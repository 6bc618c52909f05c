package com.torrelia.login

/**
 * Single-player games: the game reports that it delivered an order (the SDK order number it got
 * with the pay result). The stored purchase is consumed and the order recorded as finished.
 */
object OrderManager {
    fun onSingleOrderFinish(orderId: String) {
        // Empty or already finished orders are ignored, so a repeated report consumes nothing
        // again.
        if (orderId.isEmpty() || PurchaseHelper.isOrderFinished(orderId)) return
        PurchaseHelper.consumePurchase(orderId)
    }
}
