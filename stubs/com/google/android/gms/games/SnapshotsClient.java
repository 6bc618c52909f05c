// Stand-in for Play Games' SnapshotsClient (play-services-games-v2): so far only its
// DataOrConflict type is named (SnapshotsManager); see PlayGames.
package com.google.android.gms.games;

public interface SnapshotsClient {
    /** The outcome of opening a saved game: the data, or a conflict to resolve. */
    class DataOrConflict<T> {
        private DataOrConflict() {
        }
    }
}
