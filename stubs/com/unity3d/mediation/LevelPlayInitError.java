// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayInitError: the error of
// a failed init. The stand-in init never fails.
package com.unity3d.mediation;

public class LevelPlayInitError {
    private LevelPlayInitError() {
    }
}
