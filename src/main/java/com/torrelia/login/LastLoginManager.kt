/*
 * Keeps the last login details and the recent account list in one LastLoginInfo. The object is
 * read lazily from preferences on first use and written back after every change. updateLoginInfo
 * refreshes it from UserDataManager after a login, while removeAccount and clearLoginInfo drop
 * names or tokens. Each of them mutates the shared object and then calls saveLastLoginInfo.
 */
package com.torrelia.login

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.innerbean.LastLoginInfo
import com.torrora.android.sdk.utils.log.QGLog

object LastLoginManager {
    // Restores the persisted login info, falling back to an empty one
    private val lazyLoginInfo = lazy {
        var result: LastLoginInfo? = null
        val lastInfoJson =
            AgreementPrefs.loadLastLoginJson(SDKImpl.getInstance().getApplication())
        if (lastInfoJson.isNotBlank()) {
            try {
                val parsed = Gson().fromJson(lastInfoJson, LastLoginInfo::class.java)
                // When the stored data has a token but no user name, the first history entry
                // becomes the name, or an empty string when the history is empty.
                if (parsed.lastAuthToken.isNotEmpty() && parsed.lastUserName.isEmpty()) {
                    parsed.lastUserName = parsed.historyAccount.firstOrNull() ?: ""
                }
                result = parsed
            } catch (e: Exception) {
                e.printStackTrace()
                result = null
            }
        }

        if (result == null) {
            result = LastLoginInfo()
        }
        result
    }

    fun saveLastLoginInfo() {
        val lastLogin = getLastLoginInfo()
        QGLog.d("GSLastManager", "saveLastLoginInfo: $lastLogin")
        AgreementPrefs.saveLastLoginJson(
            SDKImpl.getInstance().getApplication(),
            lastLogin.toString()
        )

    }

    fun getLastLoginInfo(): LastLoginInfo {
        return lazyLoginInfo.value
    }

    fun updateLoginInfo(openType: String) {
        if (!UserDataManager.isLoggedIn()) {
            Log.d("GSLastManager","is not Login")
            return
        }
        val lastLogin = getLastLoginInfo()
        // An empty openType marks an auth-token login. It keeps the previous open type, or uses
        // the user's openType when none was stored.
        lastLogin.authLogin = openType.isEmpty()
        lastLogin.lastOpenType = if (openType.isEmpty()) {
            lastLogin.lastOpenType.ifEmpty {
                UserDataManager.userData?.openType ?: ""
            }
        } else {
            openType
        }

        lastLogin.lastAuthToken = UserDataManager.authToken ?: ""
        UserDataManager.userData?.let {
            val username = it.username
            if (username != null) {
                lastLogin.lastUserName = username
                // Moves the name to the front; for example, history [a, b, c] after logging in as
                // b becomes [b, a, c].
                if (lastLogin.historyAccount.isEmpty()) {
                    lastLogin.historyAccount.add(username)
                } else {
                    lastLogin.historyAccount.remove(username)
                    lastLogin.historyAccount.add(0, username)
                }

                if (lastLogin.historyAccount.size > 10) {
                    // Keeps only the 10 most recent names, so an 11-entry list loses its last
                    // entry.
                    lastLogin.historyAccount.subList(10, lastLogin.historyAccount.size).clear()
                }
            }
        }

        QGLog.d("GSLastManager", "refreshToken: $lastLogin")
        saveLastLoginInfo()
    }

    fun removeAccount(nameToDelete: String) {
        val lastLogin = getLastLoginInfo()
        // Only the current user's token is cleared, and lastUserName keeps that name.
        if (lastLogin.lastUserName == nameToDelete){
            lastLogin.lastAuthToken = ""
        }
        lastLogin.historyAccount.remove(nameToDelete)
        saveLastLoginInfo()
    }


    fun clearLoginInfo() {
        getLastLoginInfo().run {
            lastAuthToken = ""
            lastUserName = ""
        }
        saveLastLoginInfo()
    }

}
