/*
 * Syncs the cloud's list of backups for the current hub into local BinaryBackupInfo rows through
 * the patch-based base class. getWhere selects rows by the current hub's mezzo_id, and a stored
 * row matches a cloud item when its backupId equals the item's id as text.
 */
package com.fenletor.android.mezzo.api.events.processors

import android.net.Uri
import com.fenletor.android.mezzo.api.events.processors.base.SyncByPatchProcessor
import com.fenletor.android.mezzo.api.response.json.BinaryBackupListJsonResponse
import com.fenletor.android.mezzo.api.response.json.BinaryBackupListJsonResponse.BinaryBackupItem
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.utils.HubManager

/** Syncs the current hub's stored cloud backups with the cloud's list, matched by backup id. */
class BinaryBackupsSyncProcessor :
    SyncByPatchProcessor<BinaryBackupInfo, BinaryBackupItem, Long, BinaryBackupListJsonResponse>() {

    /**
     * The non-null assertion means a stored row read here must already have its database id, or
     * this throws NullPointerException.
     */
    override fun getId(entity: BinaryBackupInfo): Long = entity.id!!

    override fun getPatchList(response: BinaryBackupListJsonResponse): List<BinaryBackupItem> = response.binaryBackups

    override fun buildModel(patch: BinaryBackupItem): BinaryBackupInfo = patchModel(BinaryBackupInfo(), patch)

    override fun patchModel(model: BinaryBackupInfo, patch: BinaryBackupItem): BinaryBackupInfo = model.apply {
        mezzoId = HubManager.requireHub().id
        // The cloud id is stored in its string form, so compare must convert the same way: an id
        // of 42 is stored and matched as "42".
        backupId = patch.id.toString()
        name = patch.name
        createdAt = patch.createdAt
    }

    override fun getEntityUri(): Uri = MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS

    override fun getEntityClass(): Class<BinaryBackupInfo> = BinaryBackupInfo::class.java

    override fun compare(model: BinaryBackupInfo, patch: BinaryBackupItem): Boolean = model.backupId == patch.id.toString()

    override fun getWhere(): String = "mezzo_id = ${HubManager.requireHub().id}"
}
