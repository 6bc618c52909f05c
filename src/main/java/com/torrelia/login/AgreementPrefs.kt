package com.torrelia.login

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences helper. The general calls take the preferences file and key; the SDK's own
 * flags live in the common file "gs_common_prefs". A null context reads as the default and writes
 * nothing.
 */
object AgreementPrefs {
    private const val COMMON_FILE = "gs_common_prefs"
    private const val KEY_AGREED = "agreement_checked"
    private const val KEY_INVITE_CODE = "invite_code"
    private const val KEY_PRE_REGISTER = "pre_register"
    private const val KEY_LAST_LOGIN = "last_login_info"

    private fun prefs(context: Context?, file: String): SharedPreferences? {
        return context?.getSharedPreferences(file, Context.MODE_PRIVATE)
    }

    /**
     * Whether the user agreed to the terms and privacy policy: the login and register checkboxes and
     * the agreement screen share this one flag.
     */
    fun isAgreed(context: Context?): Boolean = getBoolean(context, COMMON_FILE, KEY_AGREED, false)

    /**
     * The login checkbox, register checkbox and agreement screen all write this one flag.
     */
    fun setAgreed(context: Context?, agreed: Boolean) {
        put(context, COMMON_FILE, KEY_AGREED, agreed)
    }

    /**
     * Accepting on the agreement screen counts as agreeing.
     */
    fun markAccepted(context: Context?) = setAgreed(context, true)

    /**
     * Keeps the invite code entered at registration.
     */
    fun save(context: Context?, inviteCode: String) {
        put(context, COMMON_FILE, KEY_INVITE_CODE, inviteCode)
    }

    /**
     * Whether logins are to be marked as pre-registrations (sent as prereg=1).
     */
    fun isPreRegister(context: Context?): Boolean = getBoolean(context, COMMON_FILE, KEY_PRE_REGISTER, false)

    /**
     * Returns "" when nothing is stored or application is null.
     */
    fun loadLastLoginJson(application: Application?): String = getString(application, COMMON_FILE, KEY_LAST_LOGIN, "")

    fun saveLastLoginJson(application: Application?, json: String) {
        put(application, COMMON_FILE, KEY_LAST_LOGIN, json)
    }

    fun getString(context: Context?, file: String, key: String, defValue: String): String {
        return prefs(context, file)?.getString(key, defValue) ?: defValue
    }

    fun getBoolean(context: Context?, file: String, key: String, defValue: Boolean): Boolean {
        return prefs(context, file)?.getBoolean(key, defValue) ?: defValue
    }

    fun getInt(context: Context?, file: String, key: String, defValue: Int): Int {
        return prefs(context, file)?.getInt(key, defValue) ?: defValue
    }

    /**
     * Returns a copy, so the caller may change it and store it back with putStringSet.
     */
    fun getStringSet(context: Context?, file: String, key: String, defValue: MutableSet<String>): MutableSet<String> {
        // Copied because the set SharedPreferences returns must not be changed in place.
        return LinkedHashSet(prefs(context, file)?.getStringSet(key, defValue) ?: defValue)
    }

    /**
     * Stores a String, Boolean, Int, Long or Float as that type and any other value as its text.
     */
    fun put(context: Context?, file: String, key: String, value: Any) {
        val editor = prefs(context, file)?.edit() ?: return
        // Any other type, such as a Double, is stored as its text: 1.5 becomes "1.5", which only
        // getString can read back.
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() makes the value visible at once and writes to disk in the background. A failed
        // write is not reported.
        editor.apply()
    }

    fun putStringSet(context: Context?, file: String, key: String, value: MutableSet<String>) {
        prefs(context, file)?.edit()?.putStringSet(key, value)?.apply()
    }

    fun remove(context: Context?, file: String, key: String) {
        prefs(context, file)?.edit()?.remove(key)?.apply()
    }
}
