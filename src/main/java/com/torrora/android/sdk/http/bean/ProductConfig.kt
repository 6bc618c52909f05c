/*
 * Holds a product configuration read from JSON through Gson, with feature switches,
 * customer-service text, redirect URL data, an event-tool object and spam-user limits. Each
 * Boolean switch is decoded by the adapter named in its @JsonAdapter annotation, and three
 * different adapters are in use. The JSON key single_play fills isSingleGame, and trashUserConf
 * holds a nested TrashUserConf.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 商品配置
 */
data class ProductConfig(
    /**
     * 是否使用客服中心
     */
    @JsonAdapter(BooleanType2Adapter::class) @SerializedName("useServiceCenter") val useServiceCenter: Boolean,
    /**
     * 浮标控制 true 显示 ,false 隐藏
     */
    @JsonAdapter(BooleanType0Adapter::class) @SerializedName("isShowFloat") val isShowFloat: Boolean,
    /**
     * 注册邀请码显示
     */
    @SerializedName("regInvite") val regInvite: regInvite?,
    @SerializedName("noticeNode") val noticeNode: Int,
    /**
     * 客服
     */
    @SerializedName("serviceInfo") val serviceInfo: String?,
    /**
     * 分享显示
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("showShare") val showShare: Boolean,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("logEvtReport") val logEvtReport: Boolean,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("noFirebaseLog") val noFirebaseLog: Boolean,
    /**
     * 单机游戏标识
     * true 单机 false 网游
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("single_play") val isSingleGame: Boolean,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("initCZurl") val initCZurl: Boolean,
    /**
     * adZhifuSwt 广告充值
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("adZhifuSwt") val adZhifuSwt: Boolean,
    /**
     * 注册邮箱验证
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("regMailVerify") val regMailVerify: Boolean,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("pycenttype") val pycenttype: Boolean,
    /**
     * 游客绑定
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("guestShowBind") val guestShowBind: Boolean,
    /**
     * 是否跳转url
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("onGoToPUrl") val onGoToPUrl: Boolean,
    /**
     * 内嵌或者跳转url
     */
    @SerializedName("onGoToPUrlData") val onGoToPUrlData: String?,
    @SerializedName("evtTool") val evtTool: evtTool?,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("czPtb") val czPtb: Boolean,
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("comoBanner") val comoBanner: Boolean,
    /**
     * 关闭绑定邮箱验证
     */
    @JsonAdapter(BooleanTypeAdapter::class) @SerializedName("closeBdMailVerify") val closeBdMailVerify: Boolean,
    /**
     * 垃圾用户配置
     */
    @SerializedName("trashUserConf") val trashUserConf: TrashUserConf?,

    @SerializedName("trashTime")
    val trashTime: Int
) {
    // Fallback values: every switch is false, numbers are 0, strings are empty and evtTool is
    // null, while regInvite and trashUserConf get non-null objects. Gson builds an object through
    // a no-argument constructor when one exists and then overwrites only the keys present in the
    // JSON. Keys missing from the JSON therefore keep these defaults instead of being left null.
    constructor() : this(
        false,
        false,
        regInvite(false),
        0,
        "",
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        "",
        null,
        false,
        false,
        false,
        TrashUserConf(),
        0
    )
}
