package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * Holds only the isOpen switch, parsed by BooleanTypeAdapter.
 */
data class regInvite(
    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isOpen")
    val isOpen: Boolean


)
