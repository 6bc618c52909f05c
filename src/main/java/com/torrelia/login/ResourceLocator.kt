package com.torrelia.login

import android.content.Context

/**
 * Looks up the app's resources by name, so a host app can supply them; 0 when there is none.
 */
object ResourceLocator {

    fun getIdentifier(context: Context, type: String, name: String): Int {
        // getIdentifier takes name before type, the reverse of this method's parameters.
        return context.resources.getIdentifier(name, type, context.packageName)
    }
}
