// Stand-in for Play Games' Snapshot (play-services-games-v2), a saved game: so far only named as
// a type (SnapshotsManager); see PlayGames.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
}
