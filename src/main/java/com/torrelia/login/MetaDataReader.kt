package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.torrora.android.sdk.SDKImpl
import java.security.MessageDigest
import java.util.Locale

/**
 * Reads the app's manifest <meta-data> (read once, then kept) and a few values around it: version
 * name, language, MD5. A missing key reads as "", false or the default number.
 */
object MetaDataReader {
    private const val TAG = "GSMetaData"

    /**
     * EEA countries (EU, Iceland, Liechtenstein, Norway) plus the UK and Switzerland, where the DMA
     * consent options are offered.
     */
    private val DMA_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
        "GB", "CH"
    )

    /**
     * Holds the application context, never an activity, so keeping it does not keep a screen
     * alive.
     */
    private var appContext: Context? = null
    private var metaData: Bundle? = null

    private fun read(context: Context?): Bundle? {
        // A null context neither resets nor loads; it returns whatever is cached.
        if (context != null && appContext !== context.applicationContext) {
            // A new application (a new process, or a new test) has its own meta-data.
            appContext = context.applicationContext
            metaData = null
        }
        if (metaData == null && context != null) {
            // A failed lookup is logged and leaves metaData null, so the next call tries again.
            metaData = try {
                // metaData is null when the manifest declares no <meta-data>; every reader then
                // falls back to its default.
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            } catch (e: Exception) {
                Log.w(TAG, "read meta-data ${e.message}")
                null
            }
        }
        return metaData
    }

    /**
     * Bundle.get is deprecated but returns any stored type, which the typed readers below rely on.
     */
    @Suppress("DEPRECATION")
    private fun value(context: Context?, key: String): Any? = read(context)?.get(key)

    /**
     * Loads the meta-data ahead of the reads that follow.
     */
    fun load(activity: Activity) {
        read(activity)
    }

    fun initialize(activity: Activity) = load(activity)

    /**
     * Numeric and boolean values come back as their text.
     */
    fun getMetaString(context: Context?, key: String): String = value(context, key)?.toString() ?: ""

    fun getMetaData(context: Context?, key: String): String = getMetaString(context, key)

    @JvmStatic
    fun readMetaData(context: Context?, key: String): String = getMetaString(context, key)

    fun readString(context: Context?, key: String): String = getMetaString(context, key)

    fun getString(context: Context?, key: String): String = getMetaString(context, key)

    /**
     * true, a non-zero number and the text "true" or "1" read as true.
     */
    fun getMetaBoolean(context: Context?, key: String): Boolean = when (val v = value(context, key)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v.equals("true", true) || v == "1"
        else -> false
    }

    fun getBoolean(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    fun readBoolean(context: Context?, key: String): Boolean = getMetaBoolean(context, key)

    /**
     * A feature switch is a boolean meta-data entry named after the feature.
     */
    fun isFeatureEnabled(context: Context?, name: String): Boolean = getMetaBoolean(context, name)

    /**
     * Example: "42" and " 42 " read as 42, "abc" reads as defValue, and a float 4.9 reads as 4.
     */
    fun readInt(context: Context?, key: String, defValue: Int = 0): Int = when (val v = value(context, key)) {
        is Number -> v.toInt()
        is String -> v.trim().toIntOrNull() ?: defValue
        else -> defValue
    }

    fun versionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The language set through LocaleHelper.setAppLanguage; otherwise the device's, with the region
     * for Chinese ("zh-tw").
     */
    fun readLanguage(): String {
        val saved = AgreementPrefs.getString(appContext ?: SDKImpl.getInstance().context, "gs_common_prefs", "app_language", "")
        if (saved.isNotEmpty()) {
            return saved
        }
        val locale = Locale.getDefault()
        // Example: zh_TW gives "zh-tw", zh with no region gives "zh", and en_US gives "en".
        return if (locale.language == "zh" && locale.country.isNotEmpty()) {
            "zh-" + locale.country.lowercase()
        } else {
            locale.language
        }
    }

    fun getLanguage(): String = readLanguage()

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    fun getMD5Str(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // Two hex digits per byte, so the result is always 32 characters; %02x prints a negative
        // Byte unsigned (-1 as "ff").
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun logError(title: String, msg: String?) {
        Log.e(TAG, "$title: $msg")
    }

    fun isCountrySupported(countryCode: String?): Boolean {
        // uppercase() lets "de" match "DE"; null is never supported.
        return countryCode != null && DMA_COUNTRIES.contains(countryCode.uppercase())
    }
}
