// Stand-in for the Unity LevelPlay SDK interface com.unity3d.mediation.LevelPlayInitListener: told
// the result of LevelPlay.init.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
