package com.fenletor.android.mezzo.db.provider.abstraction

import com.fenletor.android.mezzo.model.BinaryBackupInfo

/** The stored binary backups of the current hub. */
interface BinaryBackupDatabase {
    fun getAllForCurrentMezzo(): List<BinaryBackupInfo>
}
