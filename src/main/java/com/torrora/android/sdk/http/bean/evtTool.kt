/*
 * Groups the af, aihelp and adjust configuration objects, each nullable, so a missing key leaves
 * it null.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class evtTool(
    @SerializedName("af")
    val afConfig: AFConfig?,

    @SerializedName("aihelp")
    val aihelpConfig: AIHelpConfig?,

    @SerializedName("adjust")
    val adjustConfig: AdjustConfig?

)
