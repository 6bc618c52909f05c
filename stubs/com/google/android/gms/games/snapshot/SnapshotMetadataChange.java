// Stand-in for Play Games' SnapshotMetadataChange (play-services-games-v2), the changes that
// SnapshotsClient.commitAndClose writes with a saved game; see PlayGames.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SnapshotMetadataChange {
    private final String description;
    private final Bitmap coverImage;

    SnapshotMetadataChange(String description, Bitmap coverImage) {
        this.description = description;
        this.coverImage = coverImage;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public static final class Builder {
        private String description;
        private Bitmap coverImage;

        @NonNull
        public Builder setDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        @NonNull
        public Builder setCoverImage(@NonNull Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        @NonNull
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, coverImage) {
            };
        }
    }
}
