/*
 * Spam-user limits read from JSON, all kept as nullable strings.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 垃圾用户
 */
data class TrashUserConf(
    @SerializedName("splitDays") val splitDays: String?,
    @SerializedName("trashMaxNum") val trashMaxNum: String?,
    @SerializedName("trashCdTime") val trashCdTime: String?,
    @SerializedName("trashUrl") val trashUrl: String?,
    @SerializedName("trashTip") val trashTip: String?
){
    /**
     * Defaults every field to an empty string, so keys missing from the JSON stay empty instead of
     * null.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        ""
    )
}
