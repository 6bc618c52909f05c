/*
 * Gson reads appToken and environment into this config, and BooleanTypeAdapter turns environment
 * into the production flag.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdjustConfig(
    @SerializedName("appToken")
    val appToken: String?,
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean)
