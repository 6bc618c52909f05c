package com.torrora.android.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which accounts the logged-in user has bound, with the name shown for each. toString gives it as
 * JSON, which is what the game receives.
 */
public class QGUserBindInfo {
    /**
     * Every flag starts false, so a provider never set reads as not bound in toString.
     */
    private boolean isBindFacebook;
    private boolean isBindGoogle;
    private boolean isBindEmail;
    private boolean isBindVk;
    private boolean isBindPlay;
    private boolean isBindLine;
    private boolean isBindTwitter;
    private boolean isBindNaver;
    /**
     * isBind94Hi has a flag but no account-name field, so only the flag reaches the game for it.
     */
    private boolean isBind94Hi;
    private boolean isBindTapTap;
    private boolean isBindPPID;
    private boolean isBindApple;
    private boolean isBindTikTok;
    private boolean isBindKaKao;
    private boolean isBindPhone;
    /**
     * Names start null. toString turns a null name into "" so that every key still appears.
     */
    private String fbAccountName;
    private String googleAccountName;
    private String emailAccountName;
    private String vkAccountName;
    private String playAccountName;
    private String lineAccountName;
    private String twitterAccountName;
    private String naverAccountName;
    private String tapTapAccountName;
    private String ppidAccountName;
    private String appleAccountName;
    private String tiktokAccountName;
    private String kakaoAccountName;
    /**
     * phoneNum pairs with isBindPhone and, like the names, goes out as "" when unset.
     */
    private String phoneNum;

    /**
     * Setters do no cross-check, so a flag can be true while its name is null; toString then sends
     * true with "".
     */
    public boolean isBindFacebook() {
        return isBindFacebook;
    }

    public void setBindFacebook(boolean isBindFacebook) {
        this.isBindFacebook = isBindFacebook;
    }

    public boolean isBindGoogle() {
        return isBindGoogle;
    }

    public void setBindGoogle(boolean isBindGoogle) {
        this.isBindGoogle = isBindGoogle;
    }

    public boolean isBindEmail() {
        return isBindEmail;
    }

    public void setBindEmail(boolean isBindEmail) {
        this.isBindEmail = isBindEmail;
    }

    public boolean isBindVk() {
        return isBindVk;
    }

    public void setBindVk(boolean isBindVk) {
        this.isBindVk = isBindVk;
    }

    public boolean isBindPlay() {
        return isBindPlay;
    }

    public void setBindPlay(boolean isBindPlay) {
        this.isBindPlay = isBindPlay;
    }

    public boolean isBindLine() {
        return isBindLine;
    }

    public void setBindLine(boolean isBindLine) {
        this.isBindLine = isBindLine;
    }

    public boolean isBindTwitter() {
        return isBindTwitter;
    }

    public void setBindTwitter(boolean isBindTwitter) {
        this.isBindTwitter = isBindTwitter;
    }

    public boolean isBindNaver() {
        return isBindNaver;
    }

    public void setBindNaver(boolean isBindNaver) {
        this.isBindNaver = isBindNaver;
    }

    public boolean isBind94Hi() {
        return isBind94Hi;
    }

    public void setBind94Hi(boolean isBind94Hi) {
        this.isBind94Hi = isBind94Hi;
    }

    public boolean isBindTapTap() {
        return isBindTapTap;
    }

    public void setBindTapTap(boolean isBindTapTap) {
        this.isBindTapTap = isBindTapTap;
    }

    public boolean isBindPPID() {
        return isBindPPID;
    }

    public void setBindPPID(boolean isBindPPID) {
        this.isBindPPID = isBindPPID;
    }

    public boolean isBindApple() {
        return isBindApple;
    }

    public void setBindApple(boolean isBindApple) {
        this.isBindApple = isBindApple;
    }

    public boolean isBindTikTok() {
        return isBindTikTok;
    }

    public void setBindTikTok(boolean isBindTikTok) {
        this.isBindTikTok = isBindTikTok;
    }

    public boolean isBindKaKao() {
        return isBindKaKao;
    }

    public void setBindKaKao(boolean isBindKaKao) {
        this.isBindKaKao = isBindKaKao;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getFbAccountName() {
        return fbAccountName;
    }

    public void setFbAccountName(String fbAccountName) {
        this.fbAccountName = fbAccountName;
    }

    public String getGoogleAccountName() {
        return googleAccountName;
    }

    public void setGoogleAccountName(String googleAccountName) {
        this.googleAccountName = googleAccountName;
    }

    public String getEmailAccountName() {
        return emailAccountName;
    }

    public void setEmailAccountName(String emailAccountName) {
        this.emailAccountName = emailAccountName;
    }

    public String getVkAccountName() {
        return vkAccountName;
    }

    public void setVkAccountName(String vkAccountName) {
        this.vkAccountName = vkAccountName;
    }

    public String getPlayAccountName() {
        return playAccountName;
    }

    public void setPlayAccountName(String playAccountName) {
        this.playAccountName = playAccountName;
    }

    public String getLineAccountName() {
        return lineAccountName;
    }

    public void setLineAccountName(String lineAccountName) {
        this.lineAccountName = lineAccountName;
    }

    public String getTwitterAccountName() {
        return twitterAccountName;
    }

    public void setTwitterAccountName(String twitterAccountName) {
        this.twitterAccountName = twitterAccountName;
    }

    public String getNaverAccountName() {
        return naverAccountName;
    }

    public void setNaverAccountName(String naverAccountName) {
        this.naverAccountName = naverAccountName;
    }

    public String getTapTapAccountName() {
        return tapTapAccountName;
    }

    public void setTapTapAccountName(String tapTapAccountName) {
        this.tapTapAccountName = tapTapAccountName;
    }

    public String getPpidAccountName() {
        return ppidAccountName;
    }

    public void setPpidAccountName(String ppidAccountName) {
        this.ppidAccountName = ppidAccountName;
    }

    public String getAppleAccountName() {
        return appleAccountName;
    }

    public void setAppleAccountName(String appleAccountName) {
        this.appleAccountName = appleAccountName;
    }

    public String getTiktokAccountName() {
        return tiktokAccountName;
    }

    public void setTiktokAccountName(String tiktokAccountName) {
        this.tiktokAccountName = tiktokAccountName;
    }

    public String getKakaoAccountName() {
        return kakaoAccountName;
    }

    public void setKakaoAccountName(String kakaoAccountName) {
        this.kakaoAccountName = kakaoAccountName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        // Built fresh on every call, so the JSON always reflects the current field values. Nothing
        // is cached.
        JSONObject json = new JSONObject();
        try {
            // Keys match the field names exactly. Renaming a key changes what the game receives.
            json.put("isBindFacebook", isBindFacebook);
            json.put("isBindGoogle", isBindGoogle);
            json.put("isBindEmail", isBindEmail);
            json.put("isBindVk", isBindVk);
            json.put("isBindPlay", isBindPlay);
            json.put("isBindLine", isBindLine);
            json.put("isBindTwitter", isBindTwitter);
            json.put("isBindNaver", isBindNaver);
            json.put("isBind94Hi", isBind94Hi);
            json.put("isBindTapTap", isBindTapTap);
            json.put("isBindPPID", isBindPPID);
            json.put("isBindApple", isBindApple);
            json.put("isBindTikTok", isBindTikTok);
            json.put("isBindKaKao", isBindKaKao);
            json.put("isBindPhone", isBindPhone);
            // JSONObject.put with a null value removes the key. Without the "" fallback, an unset
            // name would vanish from the output instead of being empty.
            json.put("fbAccountName", fbAccountName == null ? "" : fbAccountName);
            json.put("googleAccountName", googleAccountName == null ? "" : googleAccountName);
            json.put("emailAccountName", emailAccountName == null ? "" : emailAccountName);
            json.put("vkAccountName", vkAccountName == null ? "" : vkAccountName);
            json.put("playAccountName", playAccountName == null ? "" : playAccountName);
            json.put("lineAccountName", lineAccountName == null ? "" : lineAccountName);
            json.put("twitterAccountName", twitterAccountName == null ? "" : twitterAccountName);
            json.put("naverAccountName", naverAccountName == null ? "" : naverAccountName);
            json.put("tapTapAccountName", tapTapAccountName == null ? "" : tapTapAccountName);
            json.put("ppidAccountName", ppidAccountName == null ? "" : ppidAccountName);
            json.put("appleAccountName", appleAccountName == null ? "" : appleAccountName);
            json.put("tiktokAccountName", tiktokAccountName == null ? "" : tiktokAccountName);
            json.put("kakaoAccountName", kakaoAccountName == null ? "" : kakaoAccountName);
            json.put("phoneNum", phoneNum == null ? "" : phoneNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Had the catch run, the keys put before the failure would still be returned.
        return json.toString();
    }
}
