// Stand-in for Play Games' PlayGamesSdk (play-services-games-v2); see PlayGames.
package com.google.android.gms.games;

import android.content.Context;

import androidx.annotation.NonNull;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    // The stand-in needs no setup; the call is accepted so that callers run as with the real SDK.
    public static void initialize(@NonNull Context context) {
    }
}
