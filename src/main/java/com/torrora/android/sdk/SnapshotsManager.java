/*
 * Static entry points for Google Play Games saved games, forwarding to
 * PlayGameLoginHelper.INSTANCE, plus a replaceable SavedGameUIListener. loadSnapshot delivers a
 * DataOrConflict result, which is the input type processSnapshotOpenResult takes to produce a
 * Snapshot. loadSnapshotByteArray delivers bytes through its callback, while writeSnapshot returns
 * a Task instead.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.torrora.android.sdk.listener.DataCallBack;
import com.torrora.android.sdk.listener.SavedGameUIListener;
import com.torrelia.login.PlayGameLoginHelper;

public class SnapshotsManager {

    /**
     * Public, static and mutable. The default implements both callbacks with empty bodies, so it
     * does nothing until setSavedGameUIListener replaces it.
     */
    public static SavedGameUIListener savedGameUIListener = new SavedGameUIListener() {
        @Override
        public void onLoadSnapshot(SnapshotMetadata snapshotMetadata) {

        }

        @Override
        public void onCreateNew() {

        }
    };

    public static void loadSnapshot(final Activity activity, final String saveName, final int conflictPolicy, final DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>> callback) {
        PlayGameLoginHelper.INSTANCE.loadSnapshot(activity,  saveName, conflictPolicy, callback);
    }


    public static void processSnapshotOpenResult(final Activity activity, SnapshotsClient.DataOrConflict<Snapshot> result, final DataCallBack<Snapshot> callback) {
        PlayGameLoginHelper.INSTANCE.processSnapshotOpenResult(activity, result, callback);
    }

    public static void setSavedGameUIListener(SavedGameUIListener savedGameUIListener) {
        // Replaces the shared listener without a null check, so passing null leaves the field
        // null.
        SnapshotsManager.savedGameUIListener = savedGameUIListener;
    }

    public static void showSavedGamesUI(final Activity activity, String title, boolean allowAdd, boolean allowDelete, int maxNumberOfSavedGamesToShow) {
        PlayGameLoginHelper.INSTANCE.showSavedGamesUI(activity, title, allowAdd, allowDelete, maxNumberOfSavedGamesToShow);
    }

    public static Task<SnapshotMetadata> writeSnapshot(final Activity activity, String saveName, byte[] data, final Bitmap coverImage, final String desc) {
        // Returns the helper's Task as is, so completion and failure are observed on that Task
        // rather than through a callback.
        return  PlayGameLoginHelper.INSTANCE.writeSnapshot(activity, saveName, data, coverImage, desc);
    }

    public static void loadSnapshotByteArray(final Activity activity, final String fileName, final int conflictPolicy, final DataCallBack<byte[]> callback) {
        PlayGameLoginHelper.INSTANCE.loadSnapshotByteArray(activity, fileName, conflictPolicy, callback);
    }
}
