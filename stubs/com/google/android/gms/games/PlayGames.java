// Stand-in for Play Games' PlayGames entry point (play-services-games-v2). Its presence is what
// InitData probes for to offer Play Games login; the helper that signs in and keeps saved games
// (PlayGameLoginHelper) is not written yet, so no member is called so far.
package com.google.android.gms.games;

public final class PlayGames {
    private PlayGames() {
    }
}
