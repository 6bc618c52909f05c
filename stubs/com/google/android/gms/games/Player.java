// Stand-in for Play Games' Player (play-services-games-v2); see PlayGames.
package com.google.android.gms.games;

import androidx.annotation.NonNull;

public interface Player {
    @NonNull
    String getPlayerId();

    @NonNull
    String getDisplayName();
}
