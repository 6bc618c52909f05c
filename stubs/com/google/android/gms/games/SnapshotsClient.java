// Stand-in for Play Games' SnapshotsClient (play-services-games-v2), saved games; see PlayGames.
package com.google.android.gms.games;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public interface SnapshotsClient {
    int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    @NonNull
    Task<DataOrConflict<Snapshot>> open(@NonNull String fileName, boolean createIfNotFound, int conflictPolicy);

    @NonNull
    Task<DataOrConflict<Snapshot>> resolveConflict(@NonNull String conflictId, @NonNull Snapshot snapshot);

    @NonNull
    Task<SnapshotMetadata> commitAndClose(@NonNull Snapshot snapshot, @NonNull SnapshotMetadataChange metadataChange);

    @NonNull
    Task<Intent> getSelectSnapshotIntent(@NonNull String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots);

    /** The outcome of opening a saved game: the data, or a conflict to resolve. */
    class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(@Nullable T data, @Nullable SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        @Nullable
        public T getData() {
            return data;
        }

        @Nullable
        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    /** Two versions of one saved game; the stand-in keeps one version per name, so none arises. */
    class SnapshotConflict {
        private Snapshot snapshot;
        private String conflictId;
        private Snapshot conflictingSnapshot;

        @NonNull
        public Snapshot getSnapshot() {
            return snapshot;
        }

        @NonNull
        public String getConflictId() {
            return conflictId;
        }

        @NonNull
        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
