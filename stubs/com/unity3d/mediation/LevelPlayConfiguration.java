// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayConfiguration: the
// configuration handed to onInitSuccess. It carries nothing here.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
