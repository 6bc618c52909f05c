// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayAdError: the error of a
// failed load or display. The stand-in ads never fail.
package com.unity3d.mediation;

public class LevelPlayAdError {
    private LevelPlayAdError() {
    }
}
