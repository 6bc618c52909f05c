// Stand-in for Play Games' PlayGames entry point (play-services-games-v2). Its presence is what
// InitData probes for to offer Play Games login. No Play Games service is reached: signIn() signs
// in one plain player for the process (isAuthenticated() reports false until then), the server
// auth code is a plain, unsigned stand-in, and saved games are kept in memory per name for the
// process, one version each, so no conflict ever arises. The saved-games screen is not rebuilt:
// the intent carries the choice it would offer first (the last saved game, else "new" when adding
// is allowed), and a host or test hands that same intent back as the activity result data.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.SnapshotMetadataEntity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayGames {
    // Play Games' GamesClientStatusCodes for these failures.
    private static final int SNAPSHOT_NOT_FOUND = 26570;
    private static final int SNAPSHOT_CONFLICT_MISSING = 26576;

    // The one plain player this stand-in signs in.
    private static final Player PLAYER = new Player() {
        @NonNull
        @Override
        public String getPlayerId() {
            return "g10000000000000000001";
        }

        @NonNull
        @Override
        public String getDisplayName() {
            return "Play Games Player";
        }
    };

    private static boolean signedIn;
    // Saved games by unique name, the last saved last.
    private static final Map<String, SnapshotMetadata> savedMetadata = new LinkedHashMap<>();
    private static final Map<String, byte[]> savedData = new LinkedHashMap<>();

    private PlayGames() {
    }

    @NonNull
    public static GamesSignInClient getGamesSignInClient(@NonNull Activity activity) {
        return new GamesSignInClient() {
            @NonNull
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                synchronized (PlayGames.class) {
                    return Tasks.forResult(new AuthenticationResult(signedIn));
                }
            }

            @NonNull
            @Override
            public Task<AuthenticationResult> signIn() {
                synchronized (PlayGames.class) {
                    // This succeeds at once with no sign-in screen, unlike the real call, which
                    // may show one or fail.
                    signedIn = true;
                }
                return Tasks.forResult(new AuthenticationResult(true));
            }

            @NonNull
            @Override
            public Task<String> requestServerSideAccess(@NonNull String serverClientId, boolean forceRefreshToken) {
                if (!isSignedIn()) return signInRequired();
                return Tasks.forResult("server-auth-code:" + serverClientId + ":" + UUID.randomUUID());
            }
        };
    }

    @NonNull
    public static PlayersClient getPlayersClient(@NonNull Activity activity) {
        return () -> isSignedIn() ? Tasks.forResult(PLAYER) : signInRequired();
    }

    @NonNull
    public static SnapshotsClient getSnapshotsClient(@NonNull Activity activity) {
        return new SnapshotsClient() {
            @NonNull
            @Override
            public Task<DataOrConflict<Snapshot>> open(@NonNull String fileName, boolean createIfNotFound, int conflictPolicy) {
                // conflictPolicy is ignored here; the real client uses it to settle two clashing
                // versions.
                if (!isSignedIn()) return signInRequired();
                synchronized (PlayGames.class) {
                    if (!savedMetadata.containsKey(fileName)) {
                        if (!createIfNotFound) return failure(SNAPSHOT_NOT_FOUND);
                        savedMetadata.put(fileName, new SnapshotMetadataEntity(fileName, null, System.currentTimeMillis()));
                        savedData.put(fileName, new byte[0]);
                    }
                    Snapshot snapshot = new OpenSnapshot(savedMetadata.get(fileName), savedData.get(fileName));
                    return Tasks.forResult(new DataOrConflict<>(snapshot, null));
                }
            }

            @NonNull
            @Override
            public Task<DataOrConflict<Snapshot>> resolveConflict(@NonNull String conflictId, @NonNull Snapshot snapshot) {
                // This always fails here, unlike the real client, which resolves a known conflict
                // with the given snapshot.
                return failure(SNAPSHOT_CONFLICT_MISSING);
            }

            @NonNull
            @Override
            public Task<SnapshotMetadata> commitAndClose(@NonNull Snapshot snapshot, @NonNull SnapshotMetadataChange metadataChange) {
                if (!isSignedIn()) return signInRequired();
                SnapshotMetadata old = snapshot.getMetadata();
                // Only the description is taken from the change; its cover image is dropped,
                // unlike the real client.
                String description = metadataChange.getDescription() != null ? metadataChange.getDescription() : old.getDescription();
                SnapshotMetadata metadata = new SnapshotMetadataEntity(old.getUniqueName(), description, System.currentTimeMillis());
                synchronized (PlayGames.class) {
                    savedMetadata.remove(old.getUniqueName());
                    savedMetadata.put(old.getUniqueName(), metadata);
                    savedData.put(old.getUniqueName(), ((OpenSnapshot) snapshot).contents.bytes.clone());
                }
                return Tasks.forResult(metadata);
            }

            @NonNull
            @Override
            public Task<Intent> getSelectSnapshotIntent(@NonNull String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
                if (!isSignedIn()) return signInRequired();
                // The title, allowDelete and maxSnapshots are ignored here; the real intent shows
                // a screen built from them.
                Intent intent = new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").setPackage(activity.getPackageName());
                synchronized (PlayGames.class) {
                    SnapshotMetadata last = null;
                    for (SnapshotMetadata metadata : savedMetadata.values()) last = metadata;
                    if (last != null) {
                        intent.putExtra(EXTRA_SNAPSHOT_METADATA, last);
                    } else if (allowAddButton) {
                        intent.putExtra(EXTRA_SNAPSHOT_NEW, true);
                    }
                }
                return Tasks.forResult(intent);
            }
        };
    }

    private static synchronized boolean isSignedIn() {
        return signedIn;
    }

    private static <T> Task<T> signInRequired() {
        return failure(CommonStatusCodes.SIGN_IN_REQUIRED);
    }

    private static <T> Task<T> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    /** A saved game opened for reading and writing; commitAndClose stores its bytes. */
    private static final class OpenSnapshot implements Snapshot {
        private final SnapshotMetadata metadata;
        private final Contents contents;

        OpenSnapshot(SnapshotMetadata metadata, byte[] bytes) {
            this.metadata = metadata;
            this.contents = new Contents(bytes.clone());
        }

        @NonNull
        @Override
        public SnapshotMetadata getMetadata() {
            return metadata;
        }

        @NonNull
        @Override
        public SnapshotContents getSnapshotContents() {
            return contents;
        }
    }

    private static final class Contents implements SnapshotContents {
        private byte[] bytes;

        Contents(byte[] bytes) {
            this.bytes = bytes;
        }

        @NonNull
        @Override
        public byte[] readFully() {
            return bytes.clone();
        }

        @Override
        public boolean writeBytes(@NonNull byte[] content) {
            bytes = content.clone();
            return true;
        }
    }
}
