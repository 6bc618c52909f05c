/*
 * Keeps process-wide login session and config state in one object. The parse methods fill the
 * session from server JSON through Gson, and toQGUserData and toUserBindInfo turn it into the
 * SDK's bean types. Login fields have private setters, so only the parse methods and clearSession
 * change them, while config fields are plain public vars. clearSession resets the session fields
 * but keeps authToken. parseLoginData also records the login type with LastLoginManager and
 * announces new users to EventTracker and the SDK's new-user callback.
 */
package com.torrelia.login

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.Agreement
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.Notice
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData

/**
 * User data singleton (logs under the tag GSDataManager)
 */
object UserDataManager {
    // Login data
    var authToken: String? = null
        private set
    var userData: UserData? = null
        private set
    var tips: String? = null
        private set
    var tipsId: Long = 0
        private set
    /**
     * This flag is set by parseLoginData and cleared by clearSession, and nothing in this object
     * reads it.
     */
    private var checkRealName = false
    var userCenterData: UserCenterData? = null
        private set
    var statusCode = 0

    // Config
    var initData = InitData()
    var openType = ""
    var agreement: Agreement? = null
    var agreementChecked = false

    var pendingToken = ""
    var pendingList: List<Notice> = emptyList()

    // Current role info
    var roleInfo: QGRoleInfo? = null

    /**
     * Both user data and a non-empty token are needed, so after clearSession this returns false
     * even though the token is kept.
     */
    fun isLoggedIn(): Boolean = userData != null && !authToken.isNullOrEmpty()

    // The auth token is kept
    fun clearSession() {
        userData = null
        tips = null
        userCenterData = null
        statusCode = 0
        roleInfo = null
        tipsId = 0
        checkRealName = false
    }

    fun toQGUserData(): QGUserData? {
        val ud = userData ?: return null
        return QGUserData().also {
            it.uid = ud.uid
            it.displayUid = ud.displayUid
            it.userName = ud.username
            it.token = ud.token
            it.isGuest = ud.isGuest
            it.isNewUser = ud.isNewUser
            it.isPreReg = ud.isPreRegister
            // Blank or "0" open types fall back to a default: a guest gets "1" and anyone else
            // gets "13". For example, openType "0" with isGuest false gives "13".
            it.openType = if (!ud.openType.isNullOrEmpty() && ud.openType != "0") {
                ud.openType!!
            } else if (ud.isGuest) {
                "1"
            } else {
                "13"
            }
        }
    }

    /**
     * Always returns a new object, and any platform missing from bindInfo keeps QGUserBindInfo's
     * defaults, as does everything when userData is null.
     */
    fun toUserBindInfo(): QGUserBindInfo {
        val info = QGUserBindInfo()
        // Pull social data from UserData.BindInfo
        userData?.bindInfo?.let { bi ->
            bi.bindFB?.let { info.isBindFacebook = it.isBind; info.fbAccountName = it.otherAccountName }
            bi.bindGoogle?.let { info.isBindGoogle = it.isBind; info.googleAccountName = it.otherAccountName }
            bi.bindEmail?.let { info.isBindEmail = it.isBind; info.emailAccountName = it.otherAccountName }
            bi.bindVK?.let { info.isBindVk = it.isBind; info.vkAccountName = it.otherAccountName }
            bi.bindPlay?.let { info.isBindPlay = it.isBind; info.playAccountName = it.otherAccountName }
            bi.bindLine?.let { info.isBindLine = it.isBind; info.lineAccountName = it.otherAccountName }
            bi.bindTwitter?.let { info.isBindTwitter = it.isBind; info.twitterAccountName = it.otherAccountName }
            bi.bindNaver?.let { info.isBindNaver = it.isBind; info.naverAccountName = it.otherAccountName }
            // For 94Hi only the bind flag is copied, with no account name.
            bi.bd94hi?.let { info.isBind94Hi = it.isBind }
            bi.bdTapTap?.let { info.isBindTapTap = it.isBind; info.tapTapAccountName = it.otherAccountName }
            bi.bdPPID?.let { info.isBindPPID = it.isBind; info.ppidAccountName = it.otherAccountName }
            bi.signApple?.let { info.isBindApple = it.isBind; info.appleAccountName = it.otherAccountName }
            bi.bdTiktok?.let { info.isBindTikTok = it.isBind; info.tiktokAccountName = it.otherAccountName }
            bi.bdKakao?.let { info.isBindKaKao = it.isBind; info.kakaoAccountName = it.otherAccountName }
        }
        // Phone number from userData
        userData?.mobile?.let { phone ->
            if (phone.isNotEmpty()) {
                info.isBindPhone = true
                info.phoneNum = phone
            } else {
                info.isBindPhone = false
                info.phoneNum = ""
            }
        }
        return info
    }

    // ===== JSON Parsing Methods =====

    fun parseLoginData(dataStr: String, openType: String): Boolean {
        return try {
            // Gson returns null for empty input. The previous session values then stay, yet
            // LastLoginManager is still updated and true is returned.
            val data = Gson().fromJson(dataStr, LoginData::class.java)
            data?.let {
                authToken = it.authToken
                userData = it.userData
                tips = it.tips
                // A missing tipsId becomes 0.
                tipsId = it.tipsId ?: 0
                checkRealName = it.checkRealName
            }
            LastLoginManager.updateLoginInfo(openType)

            // If parsing gave null, this checks the userData left over from an earlier login.
            userData?.let { ud ->
                if (ud.isNewUser) {
                    val uid = ud.uid
                    val name = ud.username
                    // This local openType shadows the parameter, so EventTracker gets the user's
                    // open type while LastLoginManager got the argument.
                    val openType = ud.openType
                    Log.d("GSDataManager", "new User:$uid $openType")
                    EventTracker.trackNewUser(uid, name, openType.toString())
                    val callback = SDKImpl.getInstance().newUserCallback
                    callback?.succeed(uid, name)
                }
            }
            true
        } catch (e: Exception) {
            // Any exception, including one thrown by the tracker or the callback after the fields
            // are already set, ends in false.
            Log.w("GSDataManager", "parseLoginData ${e.message}")
            false
        }
    }

    fun parseBindData(s: String?) {
        try {
            // The whole bindInfo is replaced, and when userData is null the parsed value is
            // discarded.
            Gson().fromJson(s, com.torrora.android.sdk.innerbean.BindInfo::class.java)?.let { bindInfo ->
                userData?.bindInfo = bindInfo
            }
        } catch (e: Exception) {
            Log.w("GSDataManager", "parseBindData ${e.message}")
        }
    }

    fun parseUserCenterData(s: String?): Boolean {
        return try {
            // A null parse result keeps the old userCenterData and still returns true.
            Gson().fromJson(s, UserCenterData::class.java)?.let {
                userCenterData = it
            }
            true
        } catch (e: Exception) {
            Log.w("GSDataManager", "parseUserCenterData ${e.message}")
            false
        }
    }
}
