/*
 * Starts the AIHelp support SDK when it is present, with an async callback that logs the result
 * and records success.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import net.aihelp.init.AIHelpSupport

object AIHelpHelper {
    private var initialized = false
    fun init(context: Context, appKey: String, domain: String, appId: String) {
        try {
            // Probing by name lets init return quietly, after a log line, when the AIHelp library
            // is absent.
            Class.forName("net.aihelp.init.AIHelpSupport")
        } catch (e: java.lang.Exception) {
            Log.d("GSAIHelpHelper", "not found AIHelpSupport")
            return
        }

        AIHelpSupport.setOnAIHelpInitializedAsyncCallback(this::onInitialized)
        AIHelpSupport.init(context, appKey, domain, appId)
    }

    private fun onInitialized(success: Boolean, message: String?) {
        Log.d("GSAIHelpHelper", "${success} ${message}")
        initialized = success
    }
}
