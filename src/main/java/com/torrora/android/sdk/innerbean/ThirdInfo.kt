package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.http.bean.BooleanTypeAdapter

/**
 * One third-party account bound to the user: [bid] is its open type, [buid] the id the provider
 * gave, [otherAccountName] the name shown in the user center.
 */
data class ThirdInfo(
    @SerializedName("bid") val bid: Int?,
    @SerializedName("buid") val buid: String?,
    @SerializedName("isBind") @JsonAdapter(BooleanTypeAdapter::class) val isBind: Boolean,
    @SerializedName("otherAccountName") val otherAccountName: String?
)
