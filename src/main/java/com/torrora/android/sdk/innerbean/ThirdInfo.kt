package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.http.bean.BooleanTypeAdapter

/**
 * One third-party account bound to the user: [bid] is its open type, [buid] the id the provider
 * gave, [otherAccountName] the name shown in the user center (empty when the reply has none).
 */
data class ThirdInfo(
    @SerializedName("bid") val bid: Int? = null,
    @SerializedName("buid") val buid: String? = null,
    @SerializedName("isBind") @JsonAdapter(BooleanTypeAdapter::class) val isBind: Boolean = false,
    @SerializedName("otherAccountName") val otherAccountName: String = ""
)
