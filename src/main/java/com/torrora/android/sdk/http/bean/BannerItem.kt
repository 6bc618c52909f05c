/*
 * Gson maps a banner's bannerImg, bannerUrl and title into imageUrl, linkUrl and title, all
 * nullable.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class BannerItem(
    @SerializedName("bannerImg")
    val imageUrl: String?,
    @SerializedName("bannerUrl")
    val linkUrl: String?,
    @SerializedName("title")
    val title: String?)
