// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlayAdInfo: the details of
// the ad an event is about. A stand-in ad has none.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
