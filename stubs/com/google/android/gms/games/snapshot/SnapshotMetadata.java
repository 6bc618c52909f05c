// Stand-in for Play Games' SnapshotMetadata (play-services-games-v2), a saved game's description;
// see PlayGames. Parcelable, as the saved-games screen's result carries it.
package com.google.android.gms.games.snapshot;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SnapshotMetadata extends Parcelable {
    @NonNull
    String getUniqueName();

    @Nullable
    String getDescription();

    long getLastModifiedTimestamp();
}
