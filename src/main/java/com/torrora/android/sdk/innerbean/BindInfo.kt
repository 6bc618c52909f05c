package com.torrora.android.sdk.innerbean

import com.google.gson.annotations.SerializedName

/**
 * The user's bound accounts, one entry per provider; a provider the server leaves out is null.
 */
data class BindInfo(
    @SerializedName("bindFB") val bindFB: ThirdInfo?,
    @SerializedName("bindGoogle") val bindGoogle: ThirdInfo?,
    @SerializedName("bindEmail") val bindEmail: ThirdInfo?,
    @SerializedName("bindVK") val bindVK: ThirdInfo?,
    @SerializedName("bindPlay") val bindPlay: ThirdInfo?,
    @SerializedName("bindLine") val bindLine: ThirdInfo?,
    @SerializedName("bindTwitter") val bindTwitter: ThirdInfo?,
    @SerializedName("bindNaver") val bindNaver: ThirdInfo?,
    @SerializedName("bd94hi") val bd94hi: ThirdInfo?,
    @SerializedName("bdTapTap") val bdTapTap: ThirdInfo?,
    @SerializedName("bdPPID") val bdPPID: ThirdInfo?,
    @SerializedName("signApple") val signApple: ThirdInfo?,
    @SerializedName("bdTiktok") val bdTiktok: ThirdInfo?,
    @SerializedName("bdKakao") val bdKakao: ThirdInfo?,
    @SerializedName("bdTelegram") val bdTelegram: ThirdInfo?,
    @SerializedName("bdEpic") val bdEpic: ThirdInfo?
)

/** The entries by their JSON key, providers the server left out included as null. */
fun BindInfo.toMap(): Map<String, ThirdInfo?> = mapOf(
    "bindFB" to bindFB, "bindGoogle" to bindGoogle, "bindEmail" to bindEmail, "bindVK" to bindVK,
    "bindPlay" to bindPlay, "bindLine" to bindLine, "bindTwitter" to bindTwitter,
    "bindNaver" to bindNaver, "bd94hi" to bd94hi, "bdTapTap" to bdTapTap, "bdPPID" to bdPPID,
    "signApple" to signApple, "bdTiktok" to bdTiktok, "bdKakao" to bdKakao,
    "bdTelegram" to bdTelegram, "bdEpic" to bdEpic
)
