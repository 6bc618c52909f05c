/*
 * Applies the app language in one of two ways depending on the API level. setAppLanguage stores
 * the tag in preferences and, from Android 13 on, hands it to LocaleManager, which applies it per
 * app. Below Android 13, callers must call applyLocaleIfNeeded with a context. It pushes the
 * language from MetaDataReader into that context's resources and into the default Locale.
 */
package com.torrelia.login

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import java.util.Locale

/**
 * 设置语言
 */
object LocaleHelper {


    @JvmStatic
    fun setAppLanguage(context: Context, language: String) {
        Log.d("GSLanguageUtil", "setAppLanguage: language = $language")
        // An empty tag does nothing: nothing is saved and the locale stays as it is.
        if (TextUtils.isEmpty(language)) {
            return
        }
        saveLanguage(context, language)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val localeManager = context.getSystemService(LocaleManager::class.java)!!
            // forLanguageTags parses a comma-separated list of BCP 47 tags, such as "zh-TW" or
            // "en".
            localeManager.applicationLocales = LocaleList.forLanguageTags(language)
        }
    }

    private fun updateResources(context: Context?) {
        if (context == null) {
            return
        }
        val language = MetaDataReader.readLanguage()
        Log.d("GSLanguageUtil", "updateResources: language = $language")
        // Matching ignores case, so "ZH-MO" maps to zh_HK. Any other value, such as "fr", becomes
        // Locale("fr") with no country.
        val locale = when (language.lowercase()) {
            "zh-cn" -> Locale.CHINA
            "zh-hk", "zh-mo" -> Locale("zh", "HK")
            "zh-tw" -> Locale.TAIWAN
            else -> Locale(language)
        }
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        // updateConfiguration changes the given context's resources in place, so strings loaded
        // from that context afterwards use the new locale.
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        context.createConfigurationContext(config)
    }

    @JvmStatic
    fun applyLocaleIfNeeded(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            updateResources(context)
        }
    }

    private fun saveLanguage(context: Context, language: String) {
        AgreementPrefs.put(context, "gs_common_prefs", "app_language", language)
    }

}
