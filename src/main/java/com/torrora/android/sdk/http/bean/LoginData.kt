/*
 * Gson model of a login response: auth token, user data, optional tips text and id, and a
 * real-name check flag whose JSON value is read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("authToken") val authToken: String,
    @SerializedName("userData") val userData: UserData,
    @SerializedName("tips") val tips: String?,
    @SerializedName("tipsId") val tipsId: Long?,
    @SerializedName("checkRealName") @JsonAdapter(BooleanTypeAdapter::class) val checkRealName: Boolean
)
