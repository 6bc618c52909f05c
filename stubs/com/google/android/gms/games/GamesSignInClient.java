// Stand-in for Play Games' GamesSignInClient (play-services-games-v2); see PlayGames.
package com.google.android.gms.games;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    @NonNull
    Task<AuthenticationResult> isAuthenticated();

    @NonNull
    Task<AuthenticationResult> signIn();

    @NonNull
    Task<String> requestServerSideAccess(@NonNull String serverClientId, boolean forceRefreshToken);
}
