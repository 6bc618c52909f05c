/*
 * Fills the listener that LevelPlay.init requires but ignores both outcomes, so neither success
 * nor failure of initialization leaves a trace.
 */
package com.torrelia.login

import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener

internal class NoOpInitListener : LevelPlayInitListener {
    override fun onInitFailed(error: LevelPlayInitError) {
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
    }
}
