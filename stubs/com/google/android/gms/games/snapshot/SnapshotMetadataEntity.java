// Stand-in for Play Games' SnapshotMetadataEntity (play-services-games-v2), the SnapshotMetadata
// that the stand-in PlayGames hands out.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SnapshotMetadataEntity implements SnapshotMetadata {
    public static final Parcelable.Creator<SnapshotMetadataEntity> CREATOR = new Parcelable.Creator<SnapshotMetadataEntity>() {
        @Override
        public SnapshotMetadataEntity createFromParcel(Parcel in) {
            return new SnapshotMetadataEntity(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public SnapshotMetadataEntity[] newArray(int size) {
            return new SnapshotMetadataEntity[size];
        }
    };

    private final String uniqueName;
    private final String description;
    private final long lastModified;

    public SnapshotMetadataEntity(@NonNull String uniqueName, @Nullable String description, long lastModified) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.lastModified = lastModified;
    }

    @NonNull
    @Override
    public String getUniqueName() {
        return uniqueName;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getLastModifiedTimestamp() {
        return lastModified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        // Only these three fields go into a parcel; the real entity carries more, such as the game
        // and owner.
        out.writeString(uniqueName);
        out.writeString(description);
        out.writeLong(lastModified);
    }
}
