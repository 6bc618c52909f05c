/*
 * Holds a nullable id and title plus a mutable Boolean flag.
 */
package com.torrora.android.sdk.http.bean

data class ServerInfo(
    val id: String?,
    val title: String?,
    var boolean: Boolean
)
