/*
 * Holds the user center response as Gson reads it, each property bound to the JSON key named in
 * its SerializedName.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: showWallet reads useWallet, and amountBalance reads
 * amount as a String.
 */
data class UserCenterData(
    @SerializedName("nickName")
    val nickName: String,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isBindPhone")
    val isBindPhone: Boolean,

    @SerializedName("phone")
    val phoneNum: String?,

    @SerializedName("regIp")
    val regIp: String?,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("useWallet")
    val showWallet: Boolean,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("amount")
    val amountBalance: String
)
