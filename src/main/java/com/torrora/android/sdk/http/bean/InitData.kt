/*
 * Holds the init response that Gson builds from JSON, and turns its loginTypes string codes into
 * process-wide show flags. checkLoginTypes checks the server list against several things:
 * ConfigFlags overrides, SdkConfig enable switches, Google Play Services availability, and
 * Class.forName probes for optional login SDKs. Codes that cannot be served are removed from
 * loginTypes in place. The flags live in the companion object, so every instance shares them and
 * the latest run overwrites earlier results. When the list is non-empty, the filtered list is
 * finally handed to DefaultActivityCallbacks.onParamsReceived.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.SDKImpl
import com.torrelia.login.ConfigFlags
import com.torrelia.login.DefaultActivityCallbacks
import com.torrelia.login.SdkConfig

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which lets Gson keep these defaults for keys absent from the JSON.
 */
data class InitData(
    @SerializedName("version") val version: Version? = Version(),
    @SerializedName("productConfig") val productConfig: ProductConfig = ProductConfig(),
    @SerializedName("isNotGift") val isNotGift: Int? = 0,
    @SerializedName("showShare") @JsonAdapter(BooleanTypeAdapter::class) val showShare: Boolean = false,
    @SerializedName("requestIp") val requestIp: String? = "",
    @SerializedName("showDiscount") @JsonAdapter(BooleanTypeAdapter::class) val showDiscount: Boolean = false,
    @SerializedName("nodes") val nodes: Nodes? = Nodes(),
    @SerializedName("loginTypes") val loginTypes: MutableList<String> = ArrayList(),
    @SerializedName("noticeList") val noticeList: List<Notice> = emptyList(),
    @SerializedName("countryCode") val countryCode: String = ""
) {

    /**
     * These static flags start false and are written only by checkLoginTypes; a branch that does
     * not run leaves its flag at the value from any earlier call.
     */
    companion object {
        // 登录相关
        var showGuestLogin = false //游客登录
        var showEmailLogin = false //邮箱登录
        var showFBLogin = false  //FB登录
        var showGoogleLogin = false //谷歌登录
        var showTwitterLogin = false //推特登录
        var showLineLogin = false //line登录
        var showKaKaoLogin = false //kaka登录
        var showPlayGameLogin = false //playGame登录
        var showAppleLogin = false //open apple登录
        var showVKLogin = false //vk登录
        var showTiktok = false //tiktok登录
        var showNaverLogin = false //naver登录
        var showQooLogin = false //qoo登录
        var showTapTapLogin = false //taptap登录
        var showCDKeyLogin = false //兑换码登录
        var showEpicLogin = false //epic登录
        var showTelegramLogin = false //telegram登录
    }

    /**
     * it and loginTypes are the same mutable list, so each removal below changes what later
     * contains checks see and what the callback finally receives.
     */
    fun checkLoginTypes() {
        loginTypes.let {
            if (it.isEmpty()) {
                // With no codes from the server, only email is shown; all other flags keep their
                // current values and no callback is fired.
                showEmailLogin = true
            } else {
                // A non-null ConfigFlags.emailLogin overrides the server; otherwise email shows
                // unless nodes.removeEmail is true, and a missing nodes block counts as showing
                // it.
                showEmailLogin = ConfigFlags.INSTANCE.emailLogin ?: (nodes?.removeEmail?.not() ?: true)
                // Example: ["13","1","8"] becomes ["1","8","13"], and a list without "13" gets it
                // appended, so email ends up last whenever it is shown.
                if (showEmailLogin) {
                    // 邮箱登陆放到最后
                    val emailType = "13"
                    if (loginTypes.contains(emailType)) {
                        loginTypes.remove(emailType)
                    }
                    loginTypes.add(emailType)
                }
                // A non-null ConfigFlags.googleLogin replaces the server check for "8"; when Google
                // login fails the enable flag or the Play Services check, "8" is dropped so the
                // list matches the flags.
                if ((ConfigFlags.INSTANCE.googleLogin ?: it.contains("8"))) {
                    // Both must hold: SdkConfig.googleLoginEnabled, and Play Services reporting
                    // SUCCESS for the SDK context; a device without Play Services hides Google
                    // even when it is enabled.
                    showGoogleLogin =
                        SdkConfig.getInstance().googleLoginEnabled && GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(SDKImpl.getInstance().getContext()) == ConnectionResult.SUCCESS
                    // 需要检查一下谷歌服务
                    if (!showGoogleLogin) {
                        it.remove("8")
                    }
                }
                // Facebook needs both the server entry (or ConfigFlags.facebookLogin) and the local
                // enable flag; otherwise "6" is removed even if the server sent it.
                if ((ConfigFlags.INSTANCE.facebookLogin ?: it.contains("6")) && SdkConfig.getInstance().facebookLoginEnabled) {
                    showFBLogin = true
                } else {
                    showFBLogin = false
                    it.remove("6")
                }
                // 兑换码登陆
                showCDKeyLogin = loginTypes.contains("12")
                // Each probe below loads a class from the matching SDK; ClassNotFoundException
                // means that library is not bundled, so the flag turns false and the code is
                // dropped.
                if (loginTypes.contains("9")) {
                    try {
                        Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                        showNaverLogin = true
                    } catch (e: ClassNotFoundException) {
                        showNaverLogin = false
                        it.remove("9")
                    }
                }
                // "32" needs no class probe, and this branch only ever sets its flag to true.
                if (loginTypes.contains("32")) {
                    showTelegramLogin = true
                }
                if (loginTypes.contains("33")) {
                    try {
                        Class.forName("com.epicgames.mobile.eossdk.EOSSDK")
                        showEpicLogin = true
                    } catch (e: ClassNotFoundException) {
                        showEpicLogin = false
                        it.remove("33")
                    }
                }
                // "16" drives showAppleLogin, but availability is probed through the Firebase Auth
                // class.
                if (loginTypes.contains("16")) {
                    try {
                        Class.forName("com.google.firebase.auth.FirebaseAuth")
                        showAppleLogin = true
                    } catch (e: ClassNotFoundException) {
                        showAppleLogin = false
                        it.remove("16")
                    }
                }
                if (loginTypes.contains("21")) {
                    try {
                        Class.forName("com.taptap.sdk.TapLoginHelper")
                        showTapTapLogin = true
                    } catch (e: ClassNotFoundException) {
                        showTapTapLogin = false
                        it.remove("21")
                    }
                }
                if (loginTypes.contains("24")) {
                    try {
                        Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                        showQooLogin = true
                    } catch (e: ClassNotFoundException) {
                        showQooLogin = false
                        it.remove("24")
                    }
                }
                if (loginTypes.contains("27")) {
                    try {
                        Class.forName("com.tiktok.open.sdk.auth.AuthApi")
                        showTiktok = true
                    } catch (e: ClassNotFoundException) {
                        showTiktok = false
                        it.remove("27")
                    }
                }
                if (loginTypes.contains("31")) {
                    try {
                        Class.forName("com.kakao.sdk.user.UserApiClient")
                        showKaKaoLogin = true
                    } catch (e: ClassNotFoundException) {
                        showKaKaoLogin = false
                        it.remove("31")
                    }
                }
                // "17" needs both the Play Games class and Play Services SUCCESS; failing either
                // removes the code from the list.
                if (loginTypes.contains("17")) {
                    try {
                        Class.forName("com.google.android.gms.games.PlayGames")
                        showPlayGameLogin = GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(SDKImpl.getInstance().getContext()) == ConnectionResult.SUCCESS
                        if (!showPlayGameLogin) {
                            it.remove("17")
                        }
                    } catch (e: ClassNotFoundException) {
                        showPlayGameLogin = false
                        it.remove("17")
                    }
                }
                // A non-null ConfigFlags.twitterLogin replaces the server check for "10"; on a
                // missing class the flag is left unchanged rather than set false.
                if (ConfigFlags.INSTANCE.twitterLogin ?: it.contains("10")) {
                    try {
                        Class.forName("com.twitter.sdk.android.core.Twitter")
                        showTwitterLogin = true
                    } catch (e: ClassNotFoundException) {
                        it.remove("10")
                    }
                }
                // A non-null ConfigFlags.lineLogin replaces the check for "11"; as with "10", a
                // failed load leaves the flag unchanged.
                if (ConfigFlags.INSTANCE.lineLogin ?: it.contains("11")) {
                    try {
                        Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                        showLineLogin = true
                    } catch (e: ClassNotFoundException) {
                        it.remove("11")
                    }
                }
                // As with "10" and "11", a missing VK class removes "14" but leaves showVKLogin
                // unchanged.
                if (loginTypes.contains("14")) {
                    try {
                        Class.forName("com.vk.id.VKID")
                        showVKLogin = true
                    } catch (e: ClassNotFoundException) {
                        it.remove("14")
                    }
                }
                //游客登录
                showGuestLogin =
                    ConfigFlags.INSTANCE.guestLogin ?: loginTypes.contains("1")
                // Guest login follows ConfigFlags.guestLogin when it is set, otherwise the
                // presence of "1", and "1" itself is never removed. The map holds the same list
                // object rather than a copy.
                val receivedParams = HashMap<String, Any>()
                receivedParams["loginTypesList"] = loginTypes
                // Reached only for a non-empty server list, after all filtering and the email
                // reordering are done.
                DefaultActivityCallbacks.onParamsReceived(receivedParams)
            }
        }
    }
}
