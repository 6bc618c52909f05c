package com.torrora.android.sdk.model

import android.content.Context
import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.innerbean.ThirdLoginInfo

/**
 * Keeps, per uid, the last third-party login made on this device, so that a later switch to that
 * account can log in with its token again. Stored as JSON in the prefs file "qg_third_login".
 */
object ThirdInfoManager {
    /**
     * Each entry is keyed by uid, so a later third-party login of the same uid replaces the
     * earlier one.
     */
    private const val PREFS = "qg_third_login"

    private fun prefs() = SDKImpl.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveThirdLoginInfo(info: ThirdLoginInfo) {
        prefs().edit().putString(info.uid, Gson().toJson(info)).apply()
    }

    /** Null when no third-party login of this uid is stored or the stored entry cannot be read. */
    @JvmStatic
    fun getThirdLoginInfo(uid: String): ThirdLoginInfo? {
        val json = prefs().getString(uid, null) ?: return null
        return try {
            // Gson throws on malformed JSON; the catch turns an unreadable entry into null, the
            // same as no entry.
            Gson().fromJson(json, ThirdLoginInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
