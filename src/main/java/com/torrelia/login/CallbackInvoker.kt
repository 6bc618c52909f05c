/*
 * Runs the given no-argument callback at once, on the caller's thread.
 */
package com.torrelia.login

object CallbackInvoker {
    fun runCallback(callback: () -> Unit) {
        callback()
    }
}
