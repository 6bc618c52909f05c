package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.SnapshotsClient
import com.google.android.gms.games.snapshot.Snapshot
import com.google.android.gms.games.snapshot.SnapshotMetadata
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.torrora.android.sdk.SnapshotsManager
import com.torrora.android.sdk.listener.DataCallBack

/**
 * Play Games: sign-in (openType "17") and saved games. The server exchanges the server auth code
 * (for the web client id in the meta-data google-signin-client_id):
 * onSuccess(playerId, displayName, authCode, "", "17"). The saved-games screen answers through
 * onActivityResult to SnapshotsManager.savedGameUIListener.
 */
object PlayGameLoginHelper {
    private const val TAG = "GSPlayGameLogin"
    /**
     * Request code of the saved-games screen; onActivityResult ignores every other code.
     */
    const val RC_SAVED_GAMES = 9009
    /**
     * Bounds the resolve chain, since a resolved save can come back with a new conflict.
     */
    private const val MAX_CONFLICT_RETRIES = 3

    @JvmStatic
    fun login(activity: Activity, callback: LoginCallback?) {
        try {
            PlayGamesSdk.initialize(activity)
            val client = PlayGames.getGamesSignInClient(activity)
            // An already signed-in player skips the sign-in screen and goes straight to the server
            // code.
            client.isAuthenticated().addOnCompleteListener { check ->
                if (check.isSuccessful && check.result.isAuthenticated) {
                    requestServerAccess(activity, callback)
                    return@addOnCompleteListener
                }
                client.signIn().addOnCompleteListener { signIn ->
                    when {
                        // A failed task without an exception gives the message "null".
                        !signIn.isSuccessful -> callback?.onFail("17", "" + signIn.exception?.message)
                        // A completed sign-in that is not authenticated counts as a cancel.
                        signIn.result.isAuthenticated -> requestServerAccess(activity, callback)
                        else -> callback?.onCancel("17")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "login exception ${e.message}")
            callback?.onFail("17", "login exception: " + e.message)
        }
    }

    private fun requestServerAccess(activity: Activity, callback: LoginCallback?) {
        // The web client id the server auth code is issued for.
        val clientId = MetaDataReader.getMetaData(activity, "google-signin-client_id")
        // false: no new refresh token is forced.
        PlayGames.getGamesSignInClient(activity).requestServerSideAccess(clientId, false).addOnCompleteListener { code ->
            if (!code.isSuccessful) {
                callback?.onFail("17", "" + code.exception?.message)
                return@addOnCompleteListener
            }
            PlayGames.getPlayersClient(activity).currentPlayer.addOnCompleteListener { player ->
                if (player.isSuccessful) {
                    // The server auth code goes in the token slot for the server to exchange.
                    callback?.onSuccess(player.result.playerId, player.result.displayName, code.result, "", "17")
                } else {
                    callback?.onFail("17", "" + player.exception?.message)
                }
            }
        }
    }

    fun loadSnapshot(activity: Activity, saveName: String, conflictPolicy: Int, callback: DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>>) {
        // true: the save is created when none with that name exists.
        PlayGames.getSnapshotsClient(activity).open(saveName, true, conflictPolicy).addOnCompleteListener { task ->
            if (task.isSuccessful) callback.onSuccess(task.result) else callback.onFail("" + task.exception?.message)
        }
    }

    /** A conflict is resolved with the more recently modified of the two saves. */
    fun processSnapshotOpenResult(activity: Activity, result: SnapshotsClient.DataOrConflict<Snapshot>, callback: DataCallBack<Snapshot>) {
        resolve(activity, result, callback, 0)
    }

    private fun resolve(activity: Activity, result: SnapshotsClient.DataOrConflict<Snapshot>, callback: DataCallBack<Snapshot>, retry: Int) {
        if (!result.isConflict) {
            callback.onSuccess(result.data)
            return
        }
        // Example: with a limit of 3, a save still in conflict after three resolveConflict calls
        // is reported as a failure.
        if (retry >= MAX_CONFLICT_RETRIES) {
            callback.onFail("could not resolve the snapshot conflict")
            return
        }
        // isConflict was true, so the conflict is present.
        val conflict = result.conflict!!
        val snapshot = conflict.snapshot
        val other = conflict.conflictingSnapshot
        // A tie keeps the opened snapshot.
        val chosen = if (other.metadata.lastModifiedTimestamp > snapshot.metadata.lastModifiedTimestamp) other else snapshot
        // The resolution may return another conflict, so its result goes through resolve again.
        PlayGames.getSnapshotsClient(activity).resolveConflict(conflict.conflictId, chosen).addOnCompleteListener { task ->
            if (task.isSuccessful) resolve(activity, task.result, callback, retry + 1) else callback.onFail("" + task.exception?.message)
        }
    }

    fun showSavedGamesUI(activity: Activity, title: String, allowAdd: Boolean, allowDelete: Boolean, maxNumberOfSavedGamesToShow: Int) {
        PlayGames.getSnapshotsClient(activity)
            .getSelectSnapshotIntent(title, allowAdd, allowDelete, maxNumberOfSavedGamesToShow)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The choice arrives only if the host activity forwards its onActivityResult
                    // to this object.
                    activity.startActivityForResult(task.result, RC_SAVED_GAMES)
                } else {
                    Log.w(TAG, "saved games UI ${task.exception?.message}")
                }
            }
    }

    /** The saved-games screen's choice: a save to load, or a new one. */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != RC_SAVED_GAMES || data == null) return
        // Without a registered listener the choice is dropped.
        val listener = SnapshotsManager.savedGameUIListener ?: return
        if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
            listener.onLoadSnapshot(data.getParcelableExtra<SnapshotMetadata>(SnapshotsClient.EXTRA_SNAPSHOT_METADATA))
        } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            listener.onCreateNew()
        }
    }

    /** Opens the save (the more recent side wins a conflict), writes the data and commits it. */
    fun writeSnapshot(activity: Activity, saveName: String, data: ByteArray, coverImage: Bitmap?, desc: String?): Task<SnapshotMetadata> {
        val client = PlayGames.getSnapshotsClient(activity)
        // With this policy the service settles conflicts on open, so data is normally present.
        return client.open(saveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
            .continueWithTask { open ->
                val snapshot = open.result.data ?: return@continueWithTask Tasks.forException<SnapshotMetadata>(IllegalStateException("snapshot conflict"))
                // writeBytes replaces the contents; nothing is stored until commitAndClose.
                snapshot.snapshotContents.writeBytes(data)
                val change = SnapshotMetadataChange.Builder().setDescription(desc ?: "")
                // The cover image is changed only when one is given.
                if (coverImage != null) change.setCoverImage(coverImage)
                client.commitAndClose(snapshot, change.build())
            }
    }

    /**
     * Open, settle any conflict, then read the bytes; every failure reaches callback.onFail.
     */
    fun loadSnapshotByteArray(activity: Activity, fileName: String, conflictPolicy: Int, callback: DataCallBack<ByteArray>) {
        loadSnapshot(activity, fileName, conflictPolicy, object : DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>> {
            override fun onSuccess(data: SnapshotsClient.DataOrConflict<Snapshot>) {
                processSnapshotOpenResult(activity, data, object : DataCallBack<Snapshot> {
                    override fun onSuccess(data: Snapshot) {
                        try {
                            // readFully can throw, and that is reported as onFail.
                            callback.onSuccess(data.snapshotContents.readFully())
                        } catch (e: Exception) {
                            callback.onFail("" + e.message)
                        }
                    }

                    override fun onFail(msg: String) = callback.onFail(msg)
                })
            }

            override fun onFail(msg: String) = callback.onFail(msg)
        })
    }
}
