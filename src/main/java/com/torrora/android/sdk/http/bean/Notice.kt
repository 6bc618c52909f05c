package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/**
 * One announcement shown by NoticeActivity: a tab title and an HTML body.
 */
data class Notice(
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String
)
