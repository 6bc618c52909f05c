// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayAdSize: the size of a
// banner. BANNER is the standard 320x50 one a game passes in.
package com.unity3d.mediation;

public class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize();

    private LevelPlayAdSize() {
    }
}
