package com.torrora.android.sdk.listener;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

/**
 * Choice made in the Play Games saved-games screen.
 */
public interface SavedGameUIListener {
    /**
     * Only metadata arrives; the snapshot's contents still have to be opened.
     */
    void onLoadSnapshot(SnapshotMetadata snapshotMetadata);

    void onCreateNew();
}
