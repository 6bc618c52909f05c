/*
 * Gson fills appkey, domain and appid from JSON keys of the same name, and any of them may be
 * null.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class AIHelpConfig(
    @SerializedName("appkey")
    val appkey: String?,
    @SerializedName("domain")
    val domain: String?,
    @SerializedName("appid")
    val appid: String?)
