/*
 * Describes an app version update as Gson reads it, with versionNo and updateTime parsed through
 * LongTypeAdapter and isMust through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Version(
    // 版本名
    @SerializedName("versionName")
    val versionName: String?,

    // 版本号
    @field:JsonAdapter(LongTypeAdapter::class)
    @SerializedName("versionNo")
    val versionCode: Long,

    // 版本下载地址
    @SerializedName("versionUrl")
    val downloadUrl: String?,

    // 更新时间
    @field:JsonAdapter(LongTypeAdapter::class)
    @SerializedName("updateTime")
    val updateTime: Long?,

    // 是否强制更新：true-强制更新  false-不强制更新
    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isMust")
    val isForceUpdate: Boolean,

    // 更新提示语
    @SerializedName("updateTips")
    val updateTips: String?
) {
    /**
     * Builds a Version with empty strings, zero version code and update time, and no forced
     * update.
     */
    constructor() : this("",0,"",0,false,"")
}
