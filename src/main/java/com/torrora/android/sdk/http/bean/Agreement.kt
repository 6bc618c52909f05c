/*
 * Gson maps the agreement and privacy texts, which are declared non-null, and four nullable
 * fields, with tsNotAgree and unRegAgree filling thirdAgreement and unRegAgreement.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class Agreement(
    @SerializedName("agreement")
    val agreement: String,
    @SerializedName("privacy")
    val privacy: String,
    @SerializedName("tsNotAgree")
    val thirdAgreement: String?,
    @SerializedName("unRegAgree")
    val unRegAgreement: String?,
    @SerializedName("prototalSBCM")
    val prototalSBCM: String?,
    @SerializedName("prototalFDML")
    val prototalFDML: String?
)
