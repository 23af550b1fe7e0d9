/*
 * Lists the stored binary backups of the hub that the hub provider holds when the call is made,
 * through the shared fetchForHub helper.
 */
package com.fenletor.android.mezzo.db.provider.implementation

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.db.provider.abstraction.BinaryBackupDatabase
import com.fenletor.android.mezzo.model.BinaryBackupInfo
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

class BinaryBackupDatabaseImpl(private val hubProvider: HubProvider) : BinaryBackupDatabase {
    /**
     * With no current hub, the id passed on is null.
     */
    override fun getAllForCurrentMezzo(): List<BinaryBackupInfo> =
        fetchForHub(MezzoContentProvider.CONTENT_URI_BINARY_BACKUPS, BinaryBackupInfo::class.java, hubProvider.hub?.id)
}
