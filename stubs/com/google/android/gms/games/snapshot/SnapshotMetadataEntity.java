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
            return new SnapshotMetadataEntity(in.readString(), in.readString());
        }

        @Override
        public SnapshotMetadataEntity[] newArray(int size) {
            return new SnapshotMetadataEntity[size];
        }
    };

    private final String uniqueName;
    private final String description;

    public SnapshotMetadataEntity(@NonNull String uniqueName, @Nullable String description) {
        this.uniqueName = uniqueName;
        this.description = description;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeString(uniqueName);
        out.writeString(description);
    }
}
