/*
 * Exception that carries a numeric code with its message; two instances are equal when both code
 * and message match, hashCode is built from the same two fields, and toString prints both.
 */
package com.torrelia.login

class ApiException(val code: Int, msg: String) : Exception(msg) {
    val detailMessage = msg

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException) return false

        if (code != other.code) return false
        if (detailMessage != other.detailMessage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + detailMessage.hashCode()
        return result
    }

    override fun toString(): String {
        return "code:$code,msg:$detailMessage"
    }

}
