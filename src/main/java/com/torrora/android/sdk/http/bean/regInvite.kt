/*
 * Holds a single isOpen flag, parsed from JSON through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class regInvite(
    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isOpen")
    val isOpen: Boolean


)
