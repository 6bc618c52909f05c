package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.SerializedName

/**
 * One product of the server's goods list (/v1/system/goodsList): its store product id.
 */
data class GoodsInfo(
    @SerializedName("goodsId") val goodsId: String
)
