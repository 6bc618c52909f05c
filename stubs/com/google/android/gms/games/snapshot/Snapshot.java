// Stand-in for Play Games' Snapshot (play-services-games-v2), an opened saved game; see PlayGames.
package com.google.android.gms.games.snapshot;

import androidx.annotation.NonNull;

public interface Snapshot {
    @NonNull
    SnapshotMetadata getMetadata();

    @NonNull
    SnapshotContents getSnapshotContents();
}
