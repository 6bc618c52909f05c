/*
 * Gson reads devKey and environment into this config, and BooleanTypeAdapter turns environment
 * into the production Boolean.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AFConfig(
    @SerializedName("devKey")
    val devKey: String?,
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean)
