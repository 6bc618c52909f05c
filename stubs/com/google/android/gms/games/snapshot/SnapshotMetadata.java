// Stand-in for Play Games' SnapshotMetadata (play-services-games-v2), a saved game's description:
// so far only named as a type (SnapshotsManager); see PlayGames.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
}
