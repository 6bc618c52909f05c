/*
 * Holds the last login's state and past account names as a Gson bean keyed by the SerializedName
 * values; the history list goes through its own type adapter.
 */
package com.torrora.android.sdk.innerbean

import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LastLoginInfo(
    @SerializedName("AuthLogin")
    var authLogin: Boolean = false,
    @SerializedName("LastOpenType")
    var lastOpenType: String = "",
    @SerializedName("LastLoginToken")
    var lastAuthToken: String = "",
    @SerializedName("LastUserName")
    var lastUserName: String = "",
    @SerializedName("HistoryAccount")
    @JsonAdapter(HistoryAccountTypeAdapter::class)
    var historyAccount:ArrayList<String> = ArrayList())
{
    /**
     * A new Gson per call serializes every field, the login token included.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
