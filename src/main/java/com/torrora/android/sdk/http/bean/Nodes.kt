/*
 * Gson model of the init response's nodes block: account deletion setting, server info toggle and
 * list, and removeEmail, which InitData.checkLoginTypes reads to hide email login.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Nodes(
    @SerializedName("deleteAccount") val deleteAccount: Int? = 0,
    @SerializedName("serverInfo") @JsonAdapter(BooleanTypeAdapter::class) val showServerInfo: Boolean? = false,
    @SerializedName("serverInfoData") val serverInfoData: List<ServerInfo>? = emptyList(),
    @SerializedName("removeEmail") @JsonAdapter(BooleanTypeAdapter::class) val removeEmail: Boolean = false
)
