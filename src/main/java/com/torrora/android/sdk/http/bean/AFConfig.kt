package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * Server config for AppsFlyer; "environment" is mapped to a Boolean by BooleanTypeAdapter.
 */
data class AFConfig(
    @SerializedName("devKey")
    val devKey: String?,
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean)
