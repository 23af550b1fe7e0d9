/*
 * Turns change notifications on the binary backups content URI into fresh reads of the current
 * hub's backup list.
 */
package com.fenletor.android.mezzo.mvi.useCase.binaryBackup

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.provider.abstraction.BinaryBackupDatabase
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The current hub's stored cloud backups, emitted again whenever the stored list changes. */
class GetBinaryBackupsUseCase(private val database: BinaryBackupDatabase) {

    /**
     * The value the observer emits is ignored; each change leads to a full reread of the list for
     * the current hub.
     */
    fun getBackupsFlow(): Flow<List<BinaryBackupInfo>> =
        DatabaseObserver.observeEntity(BinaryBackupInfo::class.java, MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS)
            .map { database.getAllForCurrentMezzo() }
}
