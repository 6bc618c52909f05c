// Stand-in for Play Games' PlayersClient (play-services-games-v2); see PlayGames.
package com.google.android.gms.games;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface PlayersClient {
    @NonNull
    Task<Player> getCurrentPlayer();
}
