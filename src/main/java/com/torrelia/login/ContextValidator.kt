/*
 * checkContext accepts any object and leaves it unchanged.
 */
package com.torrelia.login

object ContextValidator {
    fun checkContext(context: Any) {
    }
}
