/*
 * Models a user record read by Gson, with each property bound to the JSON key in its
 * SerializedName and every Boolean flag read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.innerbean.BindInfo

/**
 * Only bindInfo and needActive are var, so they alone can change after parsing. Gson does not
 * enforce Kotlin non-null types, so uid or username can still hold null when its key is missing.
 */
data class UserData(
    @SerializedName("uid")
    val uid: String,

    @SerializedName("username")
    val username: String,

    @SerializedName("mobile")
    val mobile: String?,

    @SerializedName("displayUid")
    val displayUid: String?,

    @SerializedName("openType")
    val openType: String?,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isGuest")
    val isGuest: Boolean,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isNewUser")
    val isNewUser: Boolean,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("isTrash")
    val isTrash: Boolean,

    @SerializedName("pushToken")
    val pushToken: String?,

    @SerializedName("fbName")
    val fbName: String?,

    @SerializedName("token")
    val token: String?,

    @SerializedName("bindInfo")
    var bindInfo: BindInfo,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("prereg")
    val isPreRegister: Boolean,

    @field:JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("needActive")
    var needActive: Boolean
)
