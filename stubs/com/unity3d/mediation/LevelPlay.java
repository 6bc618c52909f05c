// Stand-in for the Unity LevelPlay SDK class com.unity3d.mediation.LevelPlay: init reports success
// on the main thread. Nothing is contacted.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LevelPlay {
    /**
     * Unlike LevelPlay, the app key and request are ignored.
     */
    public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitSuccess(new LevelPlayConfiguration()));
    }

    public enum AdFormat {
        REWARDED,
        INTERSTITIAL,
        BANNER
    }
}
