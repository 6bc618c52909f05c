// Stand-in for Play Games' SnapshotContents (play-services-games-v2), a saved game's bytes; see
// PlayGames.
package com.google.android.gms.games.snapshot;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface SnapshotContents {
    @NonNull
    byte[] readFully() throws IOException;

    boolean writeBytes(@NonNull byte[] content);
}
